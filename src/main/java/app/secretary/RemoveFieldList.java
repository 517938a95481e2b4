/*
 * Lists field descriptions for the user to pick one to remove. Remove deletes that field from the
 * screen the list was opened from, whose type is chosen by mode, and then shows a message that
 * returns there.
 */
package app.secretary;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public final class RemoveFieldList extends List implements CommandListener {

    Displayable returnScreen;
    int mode; // 1 = EntryEditForm mode  2 = EditEntryScreen mode

    public RemoveFieldList(Vector fieldList, Displayable returnScreen,
                     int mode) {
        super("Select Field", List.EXCLUSIVE);

        this.returnScreen = returnScreen;
        this.mode = mode;
        for (int i = 0; i < fieldList.size(); i++) {
            append((String) fieldList.elementAt(i), null);
        }

        addCommand(new Command("Back", Command.BACK, 1));
        addCommand(new Command("Remove", Command.OK, 1));
        setCommandListener(this);
    }

    public final void commandAction(Command cmd, Displayable disp) {
        if (cmd.getCommandType() == Command.BACK) {
            Display.getDisplay(MobileSecretary.instance).setCurrent(this.returnScreen);
        }
        else if (cmd.getLabel().equals("Remove")) {
            // List index 0 matches form item 1 in EntryEditForm, because its item 0 holds the name
            // and is never listed, hence the +1; for EditEntryScreen the shift is 2.
            if (this.mode == 1) {
                ((EntryEditForm) this.returnScreen).deleteField(getSelectedIndex() + 1);
                // The message reads the name from this list, whose items are unchanged, so it
                // still shows the removed field.
                MobileSecretary.showMessage("Information", "Field \"" +
                                            getString(getSelectedIndex()) + "\" has been removed !", this.returnScreen);
            }
            else if (this.mode == 2) {
                ((EditEntryScreen) this.returnScreen).removeField(getSelectedIndex() + 2);
                MobileSecretary.showMessage("Information", "Field \"" +
                                            getString(getSelectedIndex()) + "\" has been removed !", this.returnScreen);
            }
        }
    }
}
