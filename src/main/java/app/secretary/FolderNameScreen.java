/*
 * Form that asks for a folder name and, depending on mode, either creates a child folder or
 * renames an existing entry. OK checks that the name is non-empty and applies the change through
 * MobileSecretary.db or through the entry itself. It then refreshes the calling FolderScreen and
 * shows a confirmation that returns to it. Back returns to the previous screen with nothing
 * changed.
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

public final class FolderNameScreen extends Form implements CommandListener {

    TextField nameField = new TextField("New Folder Name", "" , 50, TextField.ANY);
    Displayable previous;
    Entry entry;
    // 0 = create a new folder, 1 = rename the given folder
    int mode;

    public FolderNameScreen(Entry entry, Displayable previous, int mode) {
        super("Enter Data");
        this.previous = previous;
        this.entry = entry;
        this.mode = mode;
        setCommandListener(this);
        append(nameField);
        // Rename mode pre-fills the current name, so entry must be non-null here; create mode
        // never reads entry.
        if (this.mode==1) {
            nameField.setLabel("Rename To");
            nameField.setString(entry.getName());
        }
        addCommand(new Command("Back", Command.BACK, 1));
        addCommand(new Command("OK", Command.OK, 1));
    }
    
    public final void commandAction(Command cmd, Displayable displayable) {
        if (cmd.getCommandType() == Command.BACK) {
            Display.getDisplay(MobileSecretary.instance).setCurrent(previous);
            return;
        }
        // An empty name only shows an error alert; nothing is created or renamed.
        if (nameField.getString().equals("")){
            Display.getDisplay(MobileSecretary.instance).setCurrent(
                new Alert("Error", "Please enter folder's name !", null, AlertType.ERROR)
            );
            return;
        }
        if (cmd.getCommandType() == Command.OK) {
            if (mode==0) {
                // previous must be a FolderScreen for OK in either mode; with no folder open, the
                // new folder gets parent id 0.
                int pid = ((FolderScreen)previous).folder==null ? 0 : ((FolderScreen)previous).folder.getId();
                // A folder entry starts with type 0 and one empty field.
                Entry e = new Entry(pid, true);
                e.setName(nameField.getString());
                MobileSecretary.db.entries.addWithId(e);
                ((FolderScreen)previous).refresh();
                MobileSecretary.showMessage("Information", "Folder \"" + nameField.getString() + "\" has been created !", previous);
            }
            else if (mode==1) {
                // The old name is captured before setName so the message can show both names.
                String oldname = new String(entry.getName());
                entry.setName(nameField.getString());
                ((FolderScreen)previous).refresh();
                MobileSecretary.showMessage("Information", "Folder \"" + oldname + "\" has been renamed to \""+nameField.getString()+"\" !", previous);
            }
            return;
        }
    }

}
