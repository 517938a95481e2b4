/*
 * Holds the form templates, each a FormRecord with a name, a numeric id and a vector of field
 * labels, and persists them through MobileSecretary's store under two records. Record "c" holds
 * names and ids in list order, and record "d" holds (form index, field label) pairs that are
 * attached back onto the forms read from "c", so "c" must be loaded first. The constructor loads
 * both records and builds seven built-in templates only when nothing was loaded. Callers change
 * the list through the accessors and must call saveForms to persist the changes.
 */
package app.secretary;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Enumeration;
import java.util.Vector;

public class FormRepository  {

	/**
	 * A form's position in this vector is the index written into record "d", so reordering or
	 * removing forms changes which fields attach where on the next load.
	 */
	private Vector forms = new Vector();
	public FormRepository(){
		loadForms();
		// Defaults are built only when loading produced no forms, for example when record "c" is
		// absent or fails before its first form; they are not stored until saveForms runs.
		if (forms.size() == 0){
			Vector visa = new Vector();
			visa.addElement("Card Name");
			visa.addElement("Card #");
			visa.addElement("Bank");
			visa.addElement("Name on card");
			visa.addElement("Expires");
			visa.addElement("PIN");		
			FormRecord f_visa = new FormRecord();
			f_visa.name = "Visa";
			f_visa.id = 11;
			f_visa.fields = visa;
			forms.addElement(f_visa);

			Vector master = new Vector();
			master.addElement("Card Name");
			master.addElement("Card #");
			master.addElement("Bank");
			master.addElement("Name on card");
			master.addElement("Expires");
			master.addElement("PIN");
			FormRecord f_master = new FormRecord();
			f_master.name = "Master";
			f_master.id = 9;
			f_master.fields = master;
			forms.addElement(f_master);

			Vector contact = new Vector();
			contact.addElement("Name");
			contact.addElement("Email");
			contact.addElement("Address");
			contact.addElement("Mobile Phone");
			contact.addElement("Phone");
			contact.addElement("Office");
			FormRecord f_cont = new FormRecord();
			f_cont.name = "Contact";
			f_cont.id = 8;
			f_cont.fields = contact;
			forms.addElement(f_cont);

			Vector email = new Vector();
			email.addElement("Name");
			email.addElement("Login");
			email.addElement("Password");
			email.addElement("Pop3");
			email.addElement("SMTP");
			email.addElement("Other");
			FormRecord f_email = new FormRecord();
			f_email.name = "Email Account";
			f_email.id = 3;
			f_email.fields = email;
			forms.addElement(f_email);

			Vector website = new Vector();
			website.addElement("Name");
			website.addElement("URL");
			website.addElement("Login");
			website.addElement("Password");
			website.addElement("Secret Answer");
			website.addElement("Description");
			FormRecord f_website = new FormRecord();
			f_website.name = "Website Login";
			f_website.id = 17;
			f_website.fields = website;
			forms.addElement(f_website);

			
			Vector bank = new Vector();
			bank.addElement("Account Name");
			bank.addElement("Account #");
			bank.addElement("Type");
			bank.addElement("Holder");
			bank.addElement("PIN");
			bank.addElement("Other");
			FormRecord f_bank = new FormRecord();
			f_bank.name = "Bank Account";
			f_bank.id = 19;
			f_bank.fields = bank;
			forms.addElement(f_bank);

			
			Vector password = new Vector();
			password.addElement("Name");
			password.addElement("Password");
			password.addElement("Secret Answer");
			password.addElement("Purpose");
			password.addElement("Other");
			FormRecord f_password = new FormRecord();
			f_password.name = "Password";
			f_password.id = 2;
			f_password.fields = password;
			forms.addElement(f_password);
		}
		
	}
	
	private void loadForms(){
		try{
			byte[] b = MobileSecretary.readStore("c");
			// A missing "c" record returns from the whole method, so record "d" is not read
			// either.
			if (b == null) return;
			
			DataInputStream dis = new DataInputStream(new ByteArrayInputStream(b));
			// The count is a decimal string equal to twice the number of forms, so "14" makes the
			// loop read seven name-and-id pairs.
			int f_size = Integer.parseInt(dis.readUTF());		
			for (int i = 0; i < f_size / 2; i++){
				FormRecord f = new FormRecord();
				f.name = dis.readUTF();
				f.id = Integer.parseInt(dis.readUTF());
				forms.addElement(f);
			}
		}catch (Exception e){
			e.printStackTrace();
		}

		try{
			byte[] b = MobileSecretary.readStore("d");
			if (b == null) return;
			DataInputStream dis = new DataInputStream(new ByteArrayInputStream(b));
			int f_size = Integer.parseInt(dis.readUTF());		
			for (int i = 0; i < f_size / 2; i++){
				int formRec_index = Integer.parseInt(dis.readUTF());
				String field = dis.readUTF();
				// The stored index picks a form by its position in the list just read from "c"; an
				// index outside the list throws, which ends field loading but keeps the pairs
				// already attached.
				FormRecord f = (FormRecord) forms.elementAt(formRec_index);
				f.fields.addElement(field);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	public void saveForms(){
		// record "c": form names and icon ids
		try{
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bos);
			dos.writeUTF(String.valueOf(forms.size() * 2));
			dos.flush();
			for (Enumeration e = forms.elements(); e.hasMoreElements();){
				FormRecord f = (FormRecord) e.nextElement();
				dos.writeUTF(f.name);
				dos.writeUTF(String.valueOf(f.id));
			}
			dos.flush();
			byte[] b = bos.toByteArray();
			MobileSecretary.writeStore(b, "c");
		}catch (Exception e){
			e.printStackTrace();
		}

		// record "d": pairs of form index and field name
		Vector vals = new Vector();
		try{
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bos);
			int index = 0;
			for (Enumeration e = forms.elements(); e.hasMoreElements();){
				FormRecord f = (FormRecord) e.nextElement();
				// The index still advances for a form with no field vector, so later forms keep
				// their positions.
				if (f.fields == null) {
					index++;
					continue;
				}
				for (Enumeration ea = f.fields.elements(); ea.hasMoreElements();){
					String field = (String) ea.nextElement();
					// Each field becomes two strings, the form's position and then the label;
					// forms with 2 and 3 fields give ten strings and a stored count of "10", which
					// loadForms reads as five pairs.
					vals.addElement(String.valueOf(index));
					vals.addElement(field);
				}
				index++;
			}

			dos.writeUTF(String.valueOf(vals.size()));		
			
			for (Enumeration e = vals.elements(); e.hasMoreElements();){
				dos.writeUTF((String) e.nextElement());
			}
			dos.flush();
			byte[] b = bos.toByteArray();
			MobileSecretary.writeStore(b, "d");		
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	public void addForm(FormRecord f){
		forms.addElement(f);
	}
	
	public void removeForm(int index){
		forms.removeElementAt(index);
	}
	
	public FormRecord getForm(int i){
		return (FormRecord) forms.elementAt(i);
	}
	
	/**
	 * Returns the repository's own vector, so changes made through it are what saveForms later
	 * writes.
	 */
	public Vector getForms(){
		return forms;
	}

	public void setForm(FormRecord f, int index) {
		forms.setElementAt(f, index);
	}

}
