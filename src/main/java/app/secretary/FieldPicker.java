/*
 * Lets the user pick one field name from an exclusive list and removes that field from the form it
 * was opened from, then returns there with a confirmation message. The mode tells which form class
 * returnScreen is cast to: 1 for EntryEditForm, 2 for EditEntryScreen. With any other mode, Remove
 * does nothing.
 */
package app.secretary;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public final class FieldPicker extends List
  implements CommandListener
{
  Displayable returnScreen;
  int mode;

  public FieldPicker(Vector fieldNames, Displayable returnScreen, int mode)
  {
    super("Select Field", List.EXCLUSIVE);
    this.returnScreen = returnScreen;
    this.mode = mode;
    for (int i = 0; i < fieldNames.size(); i++) {
      append((String)fieldNames.elementAt(i), null);
    }
    addCommand(new Command("Back", Command.BACK, 1));

    addCommand(new Command("Remove", Command.OK, 1));

    setCommandListener(this);
  }

  public final void commandAction(Command command, Displayable displayable)
  {
    // BACK-type command.
    if (command.getCommandType() == Command.BACK)
    {
      Display.getDisplay(MobileSecretary.instance).setCurrent(this.returnScreen);
    } else if (command.getLabel().equals("Remove"))
    {
      // List position i is item i+1 in EntryEditForm (mode 1) and item i+2 in EditEntryScreen (mode
      // 2), matching the leading items those forms keep before the fields.
      if (this.mode == 1)
      {
        ((EntryEditForm)this.returnScreen).deleteField(getSelectedIndex() + 1);
        // The name is read from this list after the removal, which still holds it because only the
        // form's item was deleted.
        MobileSecretary.showMessage("Information", "Field \"" + getString(getSelectedIndex()) + "\" has been removed !", this.returnScreen);
      } else if (this.mode == 2)
      {
        ((EditEntryScreen)this.returnScreen).removeField(getSelectedIndex() + 2);
        MobileSecretary.showMessage("Information", "Field \"" + getString(getSelectedIndex()) + "\" has been removed !", this.returnScreen);
      }
    }
  }
}
