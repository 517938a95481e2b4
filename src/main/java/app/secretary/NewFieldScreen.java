/*
 * Asks for a new field name and a position, then inserts an empty text field with that label into
 * the form that opened it and returns there with a message. The position list shows the existing
 * field names, and the new field goes after the chosen one. mode picks the target form class: 0
 * for EntryEditForm, 1 for EditEntryScreen.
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

public final class NewFieldScreen extends Form
  implements CommandListener
{
  TextField nameField;
  int mode;
  ChoiceGroup position;
  Displayable returnScreen;

  public NewFieldScreen(String[] fieldNames, Displayable returnScreen, int mode)
  {
    super("Enter Data");
    // Names may be up to 50 characters, while the inserted field itself takes values of up to 40.
    this.nameField = new TextField("New Field Name", "", 50, TextField.ANY);
    this.returnScreen = returnScreen;
    this.position = new ChoiceGroup("Insert after", Choice.EXCLUSIVE, fieldNames, null);
    this.mode = mode;
    append(this.nameField);
    append(this.position);
    addCommand(new Command("Back", Command.BACK, 1));
    addCommand(new Command("OK", Command.OK, 1));
    setCommandListener(this);
  }

  public final void commandAction(Command command, Displayable displayable)
  {
    if (command.getCommandType() == Command.BACK)
    {
      Display.getDisplay(MobileSecretary.instance).setCurrent(this.returnScreen);
    } else if (this.nameField.getString().equals(""))
    {
      Display.getDisplay(MobileSecretary.instance).setCurrent(new Alert("Error", "Please enter field's name !", null, AlertType.ERROR));
    }
    else if (command.getCommandType() == Command.OK)
    {
      // Choosing field i inserts at i+1 in EntryEditForm (mode 0) and i+2 in EditEntryScreen (mode
      // 1). This is the same offset FieldPicker uses for removal.
      if (this.mode == 0)
      {
        ((EntryEditForm)this.returnScreen).insert(this.position.getSelectedIndex() + 1, new TextField(this.nameField.getString(), "", 40, TextField.ANY));
        MobileSecretary.showMessage("Information", "New field \"" + this.nameField.getString() + "\" has been added !", this.returnScreen);
      }
      else if (this.mode == 1)
      {
        ((EditEntryScreen)this.returnScreen).insert(this.position.getSelectedIndex() + 2, new TextField(this.nameField.getString(), "", 40, TextField.ANY));
        MobileSecretary.showMessage("Information", "New field \"" + this.nameField.getString() + "\" has been added !", this.returnScreen);
      }
    }
  }
}
