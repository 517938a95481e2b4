/*
 * Collects a new field name and an insertion point, then adds an empty 40-character text field to
 * the parent form and returns there through an information message. The mode picks the parent's
 * concrete type: 0 casts it to EntryEditForm and 1 casts it to EditEntryScreen. Callers must
 * therefore pass a parent and mode that match.
 */
package app.secretary;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public final class InsertFieldForm
	extends Form
	implements CommandListener
{
	
	TextField nameField;
	ChoiceGroup insertChoice;
	/**
	 * Expected to be 0 or 1; any other value makes OK do nothing once the name check passes.
	 */
	int mode;
	Displayable parent;
	
	public InsertFieldForm(String[] fieldNames, Displayable previous, int formType)
	{
		super("Enter Data");
		
		this.nameField = new TextField("New Field Name", "", 50, TextField.ANY);
		this.parent = previous;
		this.insertChoice= new ChoiceGroup("Insert after", Choice.EXCLUSIVE, 
				fieldNames, null);
		this.mode = formType;
		
		this.append(nameField);
		this.append(insertChoice);
		this.addCommand(new Command("Back", Command.BACK, 1));
		this.addCommand(new Command("OK", Command.OK, 1));
		this.setCommandListener(this);
	}
	
	public final void commandAction(Command command, Displayable displayable) {
		
		if( command.getCommandType() == Command.BACK )
			Display.getDisplay(MobileSecretary.instance).setCurrent(this.parent);
		else {
			// An empty name only shows an error alert, and MIDP then returns to this form, so
			// nothing is inserted.
			if( this.nameField.getString().equals("") )
				Display.getDisplay(MobileSecretary.instance).setCurrent(
						new Alert("Error", "Please enter field's name !", null, AlertType.ERROR));
			else {
				// The choice names the field to insert after, so in mode 0 the new field goes at
				// index + 1 (choosing the first name inserts at position 1); mode 1 uses index +
				// 2, one slot further for the same choice.
				if( command.getCommandType() == Command.OK && mode == 0 ){
					((EntryEditForm)this.parent).insert(this.insertChoice.getSelectedIndex()+1, 
							new TextField(this.nameField.getString(), "", 40, TextField.ANY));
					
					MobileSecretary.showMessage("Information", "New field \"" + this.nameField.getString() + "\" has been added !",  this.parent);
				}
				else if( command.getCommandType() == Command.OK && mode == 1 ) {
					((EditEntryScreen)this.parent).insert(this.insertChoice.getSelectedIndex()+2, 
							new TextField(this.nameField.getString(), "", 40, TextField.ANY));

					MobileSecretary.showMessage("Information", "New field \"" + this.nameField.getString() + "\" has been added !",  this.parent);
				}
			}
		}
		
	}

}
