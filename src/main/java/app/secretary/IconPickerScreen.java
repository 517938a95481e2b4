/*
 * List of up to twenty icons that sets an entry's type to the chosen icon number. Choosing one
 * refreshes the FolderScreen reached through the calling EditEntryScreen and saves the database.
 * It then shows a message followed by a fresh EntryViewScreen for the entry.
 */
package app.secretary;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

public final class IconPickerScreen extends List implements CommandListener {

    Displayable previous;
    Entry entry;

    public IconPickerScreen(Entry entry, Displayable previous) {
        super("Select Icon", List.IMPLICIT);
        this.entry = entry;
        this.previous = previous;
        try {
            int count = 1;
            do {
                if (count > 20)
                    break;
                // A missing image throws and ends the loop, so only the icons before the first
                // missing one are listed.
                append("Icon " + count, Image.createImage("/icon/" + count + ".png"));
                count++;
            } while (true);
        }
        catch (Exception exception) {
        }
        setCommandListener(this);
        addCommand(new Command("Back", Command.BACK, 1));
        addCommand(new Command("OK", Command.OK, 1));
    }

    public final void commandAction(Command cmd, Displayable displayable) {
        if (cmd == List.SELECT_COMMAND || cmd.getCommandType() == Command.OK) {
            // List position 0 is icon 1, so position 4 sets type 5. previous must be an
            // EditEntryScreen whose parentScreen is an EntryViewScreen opened from a FolderScreen.
            entry.setType(getSelectedIndex() + 1);
            ((FolderScreen)((EntryViewScreen)((EditEntryScreen)previous).parentScreen).parent).refresh();
            MobileSecretary.db.save();
            MobileSecretary.showMessage("Information", "Icon changed and applied !", new EntryViewScreen(entry, ((EntryViewScreen)((EditEntryScreen)previous).parentScreen).parent, false));
            return;
        }
        else if (cmd.getCommandType() == Command.BACK) {
            MobileSecretary.display.setCurrent(previous);
            return;
        }
    }

}
