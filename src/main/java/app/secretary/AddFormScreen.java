/*
 * Builds a new form template, or edits an existing one, and saves it to MobileSecretary.templates.
 * A template here is a name, an icon number and an ordered list of field names. The constructor
 * sets up the commands, and refreshForm rebuilds the visible items from formName, iconId and
 * fieldList. loadForm first fills that state from a Node and then rebuilds the same way. On Save,
 * validate runs first, and then a Node is either added or written back at editIndex.
 */
package app.secretary;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.TextField;

public final class AddFormScreen extends Form implements CommandListener{
	
	TextField formName;
	/**
	 * Holds the TextField items themselves, which are also the form's items, so their text is read
	 * directly on Save and their order becomes the order of the saved children.
	 */
	Vector fieldList = new Vector();
	/**
	 * Kept in a field so each rebuild can add or drop it depending on how many fields exist.
	 */
	Command removeFieldCommand;
	/**
	 * Static, so every instance of this screen shares one value; it names the image
	 * "/icon/<id>.png" and is saved as the Node's id.
	 */
	static int iconId = 1;
	/**
	 * -1 means a new form; any other value is the template index passed to setForm on Save.
	 */
	int editIndex = -1;
	
	public AddFormScreen() {
		
		super("Add New Form");
		this.setCommandListener(this);
		formName = new TextField("Form Name","", 30, TextField.ANY);
		this.addCommand(new Command("Add Field", Command.SCREEN, 1));
		removeFieldCommand = new Command("Remove Last Field", Command.SCREEN, 2);
		this.addCommand(new Command("Change Icon", Command.SCREEN, 3));
		this.addCommand(new Command("Save", Command.OK, 1));
		this.addCommand(new Command("Cancel", Command.BACK, 1));
		// fieldList starts empty, so the first build shows no remove command.
		refreshForm();
	}
	
	/**
	 * mode becomes editIndex; each child string of the template is copied into its own new
	 * TextField, so edits touch the template only on Save.
	 */
	public final void loadForm(Node template, int mode){
		
		editIndex = mode;
		iconId = template.id;
		formName = new TextField("Form Name",template.name, 30, TextField.ANY);
		fieldList = new Vector();
		this.setTitle("Edit Form");
		
		for (Enumeration fieldName = template.children.elements(); fieldName.hasMoreElements();){
			
			fieldList.addElement(new TextField("",(String)fieldName.nextElement(), 30, TextField.ANY));
		}
		
		// Deleting from the last index down keeps the remaining indexes valid while items are
		// removed.
		for (int i = size(); i > 0; --i)
			delete(i-1);
		
		this.append(formName);		
		try
		{
			// If the image cannot be loaded, the trace is printed and the form is shown without
			// the icon item.
			this.append(new ImageItem("Form Icon", Image.createImage("/icon/"+iconId+".png") , ImageItem.LAYOUT_DEFAULT, "Form Icon"));
		}
		catch(Exception e){

			e.printStackTrace();
		}
		
		int count = 1;
		for (Enumeration fieldName = fieldList.elements(); fieldName.hasMoreElements();){
			
			TextField tf = (TextField) fieldName.nextElement();
			tf.setLabel("Field "+count++);
			this.append(tf);
		}
		
		// Offered only with two or more fields: with fields A and B it appears, and after removing
		// B the rebuild hides it, so this command never empties the list.
		if (fieldList.size()>1)
			this.addCommand(removeFieldCommand);
		else
			this.removeCommand(removeFieldCommand);
	}
	
	public final void refreshForm()
	{
		for (int i = size(); i > 0; --i)
			delete(i-1);
		
		this.append(formName);		
		try
		{
			this.append(new ImageItem("Form Icon", Image.createImage("/icon/"+iconId+".png") , ImageItem.LAYOUT_DEFAULT, "Form Icon"));
		}
		catch(Exception e){

			e.printStackTrace();
		}
		
		int count = 1;
		for (Enumeration fieldName = fieldList.elements(); fieldName.hasMoreElements();){
			
			TextField tf = (TextField) fieldName.nextElement();
			tf.setLabel("Field "+count++);
			this.append(tf);
		}
		
		if (fieldList.size()>1)
			this.addCommand(removeFieldCommand);
		else
			this.removeCommand(removeFieldCommand);
		
	}
	
	public static void showHome(){
		
		Display.getDisplay(MobileSecretary.instance).setCurrent(MobileSecretary.addFormScreen);
	}
	
	/**
	 * Returns true when there is an error, which is why Save stops on true. Only the first failing
	 * check sets the message: a blank name, then a blank field, then an existing name.
	 */
	private boolean validate(){
		
		boolean error = false;
		String message = "";
		
		if (formName.getString().equals("")) {
			
			error = true;
			message = "Form name can not be blank !";			
		}
		
		if (!error){
			for (Enumeration e = fieldList.elements(); e.hasMoreElements();){
				TextField tf = (TextField) e.nextElement();
				if (tf.getString().equals("")){
					
					error = true;
					message = "Field name can not be blank !";
					break;
				}
			}
		}
		
		// Duplicate names are checked against every form but the one being edited
		if (!error){
			for (Enumeration e = MobileSecretary.templates.getTemplates().elements(); e.hasMoreElements();){
				
				Node template = (Node)e.nextElement();
				// Exact, case-sensitive comparison of names.
				if (template.name.equals(formName.getString()) && (editIndex == -1 || template != MobileSecretary.templates.getTemplate(editIndex))){
					
					error = true;
					message = "Form name exist !";
					break;
				}
			}
		}
		
		if (error){
			Alert alert = new Alert("Error", message, null, AlertType.ERROR);
			// With no next screen given, the alert stays until dismissed and then returns to this
			// form.
			alert.setTimeout(Alert.FOREVER);
			Display.getDisplay(MobileSecretary.instance).setCurrent(alert);
		}
		
		return error;
	}
	
	public final void commandAction(Command c, Displayable d) {		
		
		// Dispatch is by label text, so these strings must match the labels set in the
		// constructor.
		if (c.getLabel().equals("Save")) {
			
			if (validate()) return;
			
			Vector children = new Vector();
			for (Enumeration e = fieldList.elements(); e.hasMoreElements();){
				
				TextField field = (TextField) e.nextElement();
				children.addElement(field.getString()); 
			}
			
			// A fresh Node is built on every save and replaces the stored one, rather than the old
			// template being changed in place.
			Node template = new Node();
			template.name = formName.getString();
			template.id = iconId;
			template.children = children;
			
			String message;
			if (editIndex == -1){
				
				MobileSecretary.templates.addTemplate(template);
				
				message = "New form \"" + formName.getString() + "\" created !";
			}
			else{
				
				MobileSecretary.templates.setTemplate(template, editIndex);
				
				message = "Form \"" + formName.getString() + "\" has been updated !";
			}
			
			// The list screen is rebuilt so it shows the change, and it is shown after the
			// confirmation alert.
			MobileSecretary.formListScreen = new FormListScreen();
			MobileSecretary.formListScreen.reloadEntries();
			
			Alert alert = new Alert("Information", message, null, AlertType.CONFIRMATION);
			
			Display.getDisplay(MobileSecretary.instance).setCurrent(alert, MobileSecretary.formListScreen);
		}
		else if (c.getLabel().equals("Add Field")) {
			
			fieldList.addElement(new TextField("", "", 30, TextField.ANY));
			refreshForm();
		}
		else if (c.getLabel().equals("Remove Last Field")) {
			
			// Reachable only while the command is shown, so at least two fields exist here.
			fieldList.removeElementAt(fieldList.size()-1);
			refreshForm();
		}
		else if (c.getLabel().equals("Change Icon")) {
			
			MobileSecretary.iconPicker = new IconPicker();
			IconPicker.showMainScreen();
		}
		
		else if (c.getLabel().equals("Cancel")) {
			
			// Returns through the existing settings screen; the edits held in fieldList are not
			// stored.
			MobileSecretary.formListScreen.reloadAndReturn();
		}

	}


}
