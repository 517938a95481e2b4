/*
 * Shows an entry as an icon followed by one TextField per field, with the field name as label and
 * the value as text. It saves edits back into the Entry and persists them through
 * MobileSecretary.db. Inserting and removing fields is handed to InsertFieldForm and
 * RemoveFieldList, which receive this screen. parentScreen must be an EntryDetailForm whose
 * previous is an EntryListForm, because both casts happen on save. Changing the icon first asks,
 * through a ConfirmDialog, to save.
 */
package app.secretary;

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

import vellavik.ConfirmDialog;
import vellavik.BaseScreen;
import vellavik.ResultListener;

public final class EditEntryScreen extends Form implements CommandListener, ResultListener{

	Entry entry;
	Displayable parentScreen;
	private ConfirmDialog iconDialog;
	
	public EditEntryScreen(Entry _entry, Displayable _parentScreen){
		
		super("Edit Entry");
		entry = _entry;
		parentScreen = _parentScreen;
		Vector fieldNames = entry.getFieldNames();
		Vector fieldValues = entry.getFieldValues();
		try{
			
			// The icon image is chosen by getType; if loading fails, the trace is printed and an
			// icon item without a picture keeps item 0.
			this.append(new ImageItem("Icon", Image.createImage("/icon/"+_entry.getType()+".png") , ImageItem.LAYOUT_DEFAULT, null));
		}
		catch(Exception e){
			
			e.printStackTrace();
			this.append(new ImageItem("Icon", null, ImageItem.LAYOUT_DEFAULT, null));
		}
		
		for(int i=0; i < fieldNames.size();i++){
			
			this.append(new TextField((String)fieldNames.elementAt(i), (String)fieldValues.elementAt(i), 50, TextField.ANY));
		}
		
		this.addCommand(new Command("Back", Command.BACK, 1));
		this.addCommand(new Command("Save", Command.OK, 1));
		this.addCommand(new Command("Insert Field", Command.SCREEN, 1));
		this.addCommand(new Command("Remove Field", Command.SCREEN, 2));
		this.addCommand(new Command("Change Icon", Command.SCREEN, 3));
		
		this.setCommandListener(this);
		
	}
	
	/**
	 * index is a Form item index, where item 0 is the icon.
	 */
	public final void removeField(int index){
		
		delete(index);
	}

	// Item 0 is the icon, the text fields follow
	private void saveFields(){
		
		Vector fieldNames = new Vector();
		Vector fieldValues = new Vector();
		
		for (int i =1; i<size(); i++){
			
			fieldNames.addElement(((TextField)get(i)).getLabel());
			fieldValues.addElement(((TextField)get(i)).getString());
		}
		
		// The entry's name always comes from the first field's text (item 1).
		entry.setName(((TextField)get(1)).getString());
		entry.setFieldNames(fieldNames);
		entry.setFieldValues(fieldValues);
		((EntryListForm)((EntryDetailForm)parentScreen).previous).refreshEntries();
		MobileSecretary.db.save();
	}
	
	public final void commandAction(Command c, Displayable d) {
		
		if (c.getLabel().equals("Back")){
			
			Display.getDisplay(MobileSecretary.instance).setCurrent(parentScreen);
			return;
		}
			
		else if (c.getLabel().equals("Save")){
			
			saveFields();
			// A new detail screen is built from the saved entry, keeping the same previous list.
			MobileSecretary.showMessage("Information", "Entry Saved !", new EntryDetailForm(entry, ((EntryDetailForm)parentScreen).previous, false));
		}
		
		else if (c.getLabel().equals("Insert Field")){
			
			// One slot fewer than the item count, since the icon item is skipped; labels are
			// listed in display order.
			String[] choices = new String[this.size()-1];
			for (int i =1; i<this.size(); i++){
				
				choices[i-1] = ((TextField)this.get(i)).getLabel();
			}
			MobileSecretary.display.setCurrent(new InsertFieldForm(choices, this,1));
			return;
		}
		
		else if (c.getLabel().equals("Remove Field")){
			
			Vector r = new Vector();
			// Starting at 2 means the first field, which supplies the name, is never offered for
			// removal. Values over six characters are cut, so "Telephone" shows as "Teleph...".
			for (int i =2; i<this.size(); i++){
				
				String temp = ((TextField)this.get(i)).getString();
				if (temp.length() > 6)
					temp = temp.substring(0, 6)+"...";
				r.addElement(((TextField)this.get(i)).getLabel()+" - ["+temp+"]");
			}
			
			// This happens when only the first field remains.
			if (r.size()==0){
				
				MobileSecretary.display.setCurrent(new Alert("Information", "No more field to remove !", null, AlertType.INFO));
				return;
				
			}
			
			MobileSecretary.display.setCurrent(new RemoveFieldList(r, this,2));
			return;
		}
			
		else if (c.getLabel().equals("Change Icon")){			
			
			iconDialog = new ConfirmDialog(Display.getDisplay(MobileSecretary.instance),"This entry need to be saved before changing the Icon, proceed ?");
			iconDialog.setListener(this);
			iconDialog.show();
		}

	}
	
	public final void onResult(BaseScreen result, int userChoice){
		
		// Reacts only to the dialog this screen created. Choice 0 saves and opens IconChooser; any
		// other choice leaves the screen unchanged.
		if (result == iconDialog){
			
			if (userChoice==0){
				
				saveFields();
				MobileSecretary.display.setCurrent(new IconChooser(entry, this));			
			}
		}
	}

	


}
