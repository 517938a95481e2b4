/*
 * Keeps the entry form templates: each is a Node with a display name, a numeric id and a Vector of
 * field names. The constructor loads them from record stores "c" and "d" and falls back to seven
 * built-in templates when nothing loads. Templates are held and saved by position, and the field
 * records in "d" refer to that position. Any reordering or removal therefore has to be followed by
 * save before the stores are read again.
 */
package app.secretary;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Store all entry template forms
 *
 */
public final class FormStore
{
	/**
	 * The vector table which stores all templates
	 */
	private Vector templates = new Vector();
	
	public FormStore()
	{
		//
		// Load template from database if available
		//
		load();
		
		//
		// If the template database is empty then add some built-in templates
		//
		if( templates.size() == 0 ){
			
			//
			// Visa Card Template
			//
			Vector visaTemplate = new Vector();
			// Built-in templates live only in memory until save is called; each id also names the
			// icon file "/icon/<id>.png" that FormListScreen loads.
			visaTemplate.addElement( "Card Name" );
			visaTemplate.addElement( "Card #" );
			visaTemplate.addElement( "Bank" );
			visaTemplate.addElement( "Name on card" );
			visaTemplate.addElement( "Expires" );
			visaTemplate.addElement( "PIN" );
			
			Node visa = new Node();
			visa.name = "Visa";
			visa.id = 11;
			visa.children = visaTemplate;
			
			templates.addElement(visa);
			
			//
			// Master Card Template
			//
			Vector masterTemplate = new Vector();
			masterTemplate.addElement( "Card Name" );
			masterTemplate.addElement( "Card #" );
			masterTemplate.addElement( "Bank" );
			masterTemplate.addElement( "Name on card" );
			masterTemplate.addElement( "Expires" );
			masterTemplate.addElement( "PIN" );
			
			Node master = new Node();
			master.name = "Master";
			master.id = 9;
			master.children = masterTemplate;
			
			templates.addElement(master);

			//
			// Contact Template
			//
			Vector contactTemplate = new Vector();
			contactTemplate.addElement( "Name" );
			contactTemplate.addElement( "Email" );
			contactTemplate.addElement( "Address" );
			contactTemplate.addElement( "Mobile Phone" );
			contactTemplate.addElement( "Phone" );
			contactTemplate.addElement( "Office" );
			
			Node contact = new Node();
			contact.name = "Contact";
			contact.id = 8;
			contact.children = contactTemplate;
			
			templates.addElement(contact);
			
			//
			// Email Account Template
			//
			Vector emailTemplate = new Vector();
			emailTemplate.addElement( "Name" );
			emailTemplate.addElement( "Login" );
			emailTemplate.addElement( "Password" );
			emailTemplate.addElement( "Pop3" );
			emailTemplate.addElement( "SMTP" );
			emailTemplate.addElement( "Other" );
			
			Node email = new Node();
			email.name = "Email Account";
			email.id = 3;
			email.children = emailTemplate;
			
			templates.addElement(email);
			
			//
			// Website Login
			//
			Vector websiteTemplate = new Vector();
			websiteTemplate.addElement( "Name" );
			websiteTemplate.addElement( "URL" );
			websiteTemplate.addElement( "Login" );
			websiteTemplate.addElement( "Password" );
			websiteTemplate.addElement( "Secret Answer" );
			websiteTemplate.addElement( "Description" );
			
			Node website = new Node();
			website.name = "Website Login";
			website.id = 17;
			website.children = websiteTemplate;
			
			templates.addElement(website);
			
			//
			// Bank Account Template
			//
			Vector bankTemplate = new Vector();
			bankTemplate.addElement( "Account Name" );
			bankTemplate.addElement( "Account #" );
			bankTemplate.addElement( "Type" );
			bankTemplate.addElement( "Holder" );
			bankTemplate.addElement( "PIN" );
			bankTemplate.addElement( "Other" );
			
			Node bank = new Node();
			bank.name = "Bank Account";
			bank.id = 19;
			bank.children = bankTemplate;
			
			templates.addElement(bank);
			
			//
			// Password Template
			//
			Vector passwordTemplate = new Vector();
			passwordTemplate.addElement( "Name" );
			passwordTemplate.addElement( "Password" );
			passwordTemplate.addElement( "Secret Answer" );
			passwordTemplate.addElement( "Purpose" );
			passwordTemplate.addElement( "Other" );
			
			Node password = new Node();
			password.name = "Password";
			password.id = 2;
			password.children = passwordTemplate;
			
			templates.addElement(password);
		}
		
	}
	
	/**
	 * Load all the templates from the stores "c" and "d"<br>
	 * Store "c": String of twice the number of templates,
	 * then name and id of each template<br>
	 * Store "d": String of the number of strings that follow,
	 * then pairs of template index and field name<br>
	 *
	 */
	private void load(){
		//
		// Read from database if exists
		//
		try {
			// A missing store "c" returns from the whole method, so "d" is never read in that
			// case.
			byte[] dataStream = MobileSecretary.readStore("c");
			if( dataStream == null ) return;
			
			DataInputStream dIS = new DataInputStream(new ByteArrayInputStream(dataStream));
			
			// The count is stored as a string holding twice the number of templates, so seven
			// templates give "14" and the loop runs seven times, reading a name and an id each
			// time.
			int numRecords = Integer.parseInt(dIS.readUTF());
			
			for( int a = 0; a < numRecords / 2; a++ ){
				
				Node newTemplate = new Node();
				newTemplate.name = dIS.readUTF();
				newTemplate.id = Integer.parseInt(dIS.readUTF());
				
				templates.addElement(newTemplate);
				
			}
		} catch (Exception aE) {
			aE.printStackTrace();
		}
		
		try {
			byte[] dataStream = MobileSecretary.readStore("d");
			if( dataStream == null ) return;
			
			DataInputStream dIS = new DataInputStream(new ByteArrayInputStream(dataStream));
			
			// This count is the total number of strings, so 12 strings become 6 pairs of template
			// position and field name.
			int numRecords = Integer.parseInt(dIS.readUTF());
			
			for( int a = 0; a < numRecords / 2; a++ ){
				
				int position = Integer.parseInt(dIS.readUTF());
				String tmpValue = dIS.readUTF();
				
				// Field records refer to a template by position, so "c" must already be loaded. A
				// position outside the list throws, which ends the loop, and fields already added
				// stay in place.
				Node tmpTemplate = (Node)templates.elementAt(position);
				
				tmpTemplate.children.addElement(tmpValue);
				
			}
		} catch (Exception aE) {
			aE.printStackTrace();
		}

	}
	
	/**
	 * Save all the templates to the stores "c" and "d"
	 */
	public final void save(){
		
		//
		// Save names and ids
		//
		try{
			
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			
			DataOutputStream dos = new DataOutputStream( baos );
			// This writes the same doubled count that load halves.
			dos.writeUTF( String.valueOf(templates.size() * 2) );
			dos.flush();
			
			Enumeration templateEnums = templates.elements();
			
			while(templateEnums.hasMoreElements()){
				
				Node currentEntry = (Node)templateEnums.nextElement();
				dos.writeUTF( currentEntry.name );
				dos.writeUTF( String.valueOf(currentEntry.id) );
				
			}
			
			dos.flush();
			
			byte[] b = baos.toByteArray();
			MobileSecretary.writeStore(b, "c");
		}
		catch(Exception e){
			e.printStackTrace();
		}
		
		//
		// Save fields
		//
		Vector allFields = new Vector();
		
		try{
			
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			
			DataOutputStream dos = new DataOutputStream(baos);
			
			// The counter advances for every template, even one without children, so the number
			// written always equals the template's position.
			int counter = 0;
			Enumeration templateEnums = templates.elements();
			while(templateEnums.hasMoreElements()){
				
				Node tmpTemplate = (Node)templateEnums.nextElement();
				
				if( tmpTemplate.children != null ){
					Enumeration fieldEnums = tmpTemplate.children.elements();
					
					while(fieldEnums.hasMoreElements()){
						
						String currentField = (String)fieldEnums.nextElement();
						
						// Visa at position 0 with six fields adds twelve strings: "0", "Card
						// Name", "0", "Card #", and so on.
						allFields.addElement( String.valueOf(counter) );
						allFields.addElement( currentField );
						
					}
				}
				
				counter++;
			}
			
			// The count written is the number of strings, not pairs, which matches the halving in
			// load.
			dos.writeUTF( String.valueOf(allFields.size()) );
			Enumeration allFieldEnums = allFields.elements();
			while( allFieldEnums.hasMoreElements() ){
				String tmp = (String)allFieldEnums.nextElement();
				dos.writeUTF( tmp );
			}
			
			dos.flush();
			byte[] b = baos.toByteArray();
			MobileSecretary.writeStore(b, "d");
		}
		catch(Exception e){
			e.printStackTrace();
		}
		
	}

	/**
	 * This returns the live Vector, so edits made through it change the store in memory but
	 * persist only after save.
	 */
	public final Vector getTemplates(){ return templates; }
	/**
	 * index is a position in the list, not a template id.
	 */
	public final Node getTemplate(int index){ return (Node)templates.elementAt(index); }
	public final void addTemplate(Node aTemplate){ templates.addElement(aTemplate); } 
	/**
	 * Removing shifts every later template down one position, which changes the indices that save
	 * writes to "d".
	 */
	public final void removeTemplate(int index){ templates.removeElementAt(index); }
	public final void setTemplate(Node aTemplate, int index){ templates.setElementAt(aTemplate, index); }
	
}
