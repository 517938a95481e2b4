/*
 * Asks for a folder name and then either creates a new folder Entry (mode 0) or renames the given
 * one (mode 1). Afterwards it refreshes the calling list and shows a message that leads back to
 * that list. The OK path casts parentScreen to EntryListForm, so it must be one.
 */
package app.secretary;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public final class EnterDataScreen extends Form implements CommandListener{
	
	
	TextField nameField = new TextField("New Folder Name","",50,TextField.ANY);
	Displayable parentScreen;
	int mode;
	Entry folder;
	
	//mode
	//0 add
	//1 rename
	
	public EnterDataScreen(Entry _folder, Displayable _parentScreen, int _mode){	
		
		super("Enter Data");
		parentScreen = _parentScreen;
		folder = _folder;
		mode = _mode;
		this.setCommandListener(this);
		this.append(nameField);
		
		// In rename mode the field is relabelled and filled with the current name.
		if (mode == 1){
			
			nameField.setLabel("Rename To");
			nameField.setString(folder.getName());
		}
		
		this.addCommand(new Command("Back", Command.BACK, 1));
		this.addCommand(new Command("OK", Command.OK, 1));		
		
	}

	public final void commandAction(Command c, Displayable d) {
		
		if (c.getCommandType() == Command.BACK){
			
			Display.getDisplay(MobileSecretary.instance).setCurrent(parentScreen);
			return;
		}
		
		// The blank check comes before the OK branch and only allows non-empty text through. The
		// alert then returns to this screen.
		if (nameField.getString().equals("")){
			
			Display.getDisplay(MobileSecretary.instance).setCurrent(new Alert("Error","Please enter folder's name !",null,AlertType.ERROR));
			return;
		}		
		
		if (c.getCommandType() == Command.OK){
			
			if (mode == 0){
				
				Entry _folder;
				// At the top level the folder's first constructor argument is 0; otherwise it
				// takes the parent's id. addWithId then gives the folder its own id.
				if (((EntryListForm)parentScreen).parentEntry == null)
					_folder = new Entry(0,true);
				else
					_folder = new Entry(((EntryListForm)parentScreen).parentEntry.getId(),true);
				_folder.setName(nameField.getString());
				MobileSecretary.db.entries.addWithId(_folder);
				((EntryListForm)parentScreen).refreshEntries();
				MobileSecretary.showMessage("Information", "Folder \"" + nameField.getString() + "\" has been created !",parentScreen);			
			}
			else if (mode == 1){
				
				// The old name is copied before setName so the message can show both names.
				String oldName = new String(folder.getName());
				folder.setName(nameField.getString());
				((EntryListForm)parentScreen).refreshEntries();
				MobileSecretary.showMessage("Information", "Folder \"" + oldName + "\" has been renamed to \"" + nameField.getString() +"\" !",parentScreen);
			}
			
		}
		
	}

	


}
