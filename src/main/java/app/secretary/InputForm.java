/*
 * A screen with a single text field that serves four prompts, chosen by the mode passed to
 * prepare. Modes 1 and 2 hand the typed text to the entry creator or the entry editor as a new
 * field name. Mode 3 creates a folder inside the open folder, and mode 4 renames the main menu's
 * selected entry. Back returns to whichever screen the mode belongs to.
 */
package app.secretary;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/** InputForm */
public class InputForm extends Form implements CommandListener {

  /**
   * The label is overwritten by prepare for each mode.
   */
  TextField inputField = new TextField("New Field Name", "", 30, TextField.ANY);
  /**
   * Set only by prepare, and commandAction relies on it, so prepare must run before this screen is
   * used.
   */
  int mode;

  public InputForm() {
    super("Enter Data");
    setCommandListener(this);
    append(inputField);
    addCommand(new Command("Back", Command.BACK, 1));
    addCommand(new Command("OK", Command.OK, 1));
  }

  // 1, 2: new field name; 3: new folder; 4: rename folder
  public void prepare(int mode) {
    this.mode = mode;
    // Cleared each time so that text typed for an earlier prompt does not show up in the next one.
    inputField.setString("");
    if (mode == 1 || mode == 2)
      inputField.setLabel("New Field Name");
    else
    if (mode == 3)
      inputField.setLabel("New Folder Name");
    else
    if (mode == 4)
      inputField.setLabel("New Folder Name");
    Display display = Display.getDisplay(MobileSecretary.instance);
    display.setCurrent(this);
  }

  public void commandAction(Command c, Displayable d) {
    String message;
    // The text is never checked for blanks, so an empty string is passed on or stored as typed.
    if (c.getCommandType() == Command.OK) {
      if (mode == 1)
        MobileSecretary.entryCreator.addField(inputField.getString());
      else
      if (mode == 2)
        MobileSecretary.entryEditor.addField(inputField.getString());
      else
      if (mode == 3) {
        // The new entry gets the open folder's id as its parent.
        Entry entry = new Entry(MainMenu.folderIndex, true);
        entry.setName(inputField.getString());
        // The folder is reopened before the message so that the new folder is already listed.
        MobileSecretary.db.entries.addWithId(entry);
        MobileSecretary.mainMenu.openFolder(MainMenu.folderIndex);
        message = "Folder \"" + inputField.getString() + "\" created !";
        MobileSecretary.showInfo(message);
      }
      else
      if (mode == 4) {
        ((Entry)MainMenu.folderEntries.elementAt(MobileSecretary.mainMenu.getSelectedIndex())).setName(inputField.getString());
        // The rename above uses the main menu's current selection, so that highlighted row must
        // still be the folder picked in FolderMenu.
        MobileSecretary.mainMenu.openFolder(MainMenu.folderIndex);
      }
    }
    else if (c.getCommandType() == Command.BACK) {
      if (mode == 1) {
        Display display = Display.getDisplay(MobileSecretary.instance);
        display.setCurrent(MobileSecretary.entryCreator);
      }
      else
      if (mode == 2) {
        Display display = Display.getDisplay(MobileSecretary.instance);
        display.setCurrent(MobileSecretary.entryEditor);
      }
      else
      if (mode == 3 || mode == 4) {
        MobileSecretary.mainMenu.openFolder(MainMenu.folderIndex);
      }
    }
  }
}
