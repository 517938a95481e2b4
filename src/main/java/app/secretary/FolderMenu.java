/*
 * An implicit list screen that offers either entry arrangement actions (mode 1) or folder actions
 * (mode 2) for the folder currently open in the main menu. showActions records the mode and the
 * main-menu row that was highlighted, rebuilds the rows and displays the list; commandAction then
 * sends the chosen row to one private action. The actions share static state:
 * MainMenu.folderEntries holds the entries listed in the open folder, MainMenu.folderIndex is that
 * folder's id, and MobileSecretary.clipboardIndex is the id of a cut entry, or -1 when nothing is
 * cut. Deleting a folder takes two steps: confirmDeleteFolder opens a dialog, and onResult does
 * the recursive removal.
 */
package app.secretary;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/** FolderMenu */
public class FolderMenu extends List implements CommandListener, vellavik.ResultListener {
  /**
   * Row order must match the case numbers of the mode 1 switch in commandAction; reordering the
   * rows means changing that switch.
   */
  String[] entryActions = {"Cut Entry", "Paste Entry", "Shift Up", "Shift Down"};
  /**
   * Row order must match the case numbers of the mode 2 switch in commandAction.
   */
  String[] folderActions = {"New Folder", "Rename Folder", "Delete Folder"};
  /**
   * 1 selects Arrangement and 2 selects Folder Options; any other value leaves the list empty and
   * the title unchanged.
   */
  int mode = 0;
  /**
   * Position in MainMenu.folderEntries of the entry highlighted when the actions were opened; -1
   * means none, and each action that needs an entry checks for it.
   */
  int selectedIndex = -1;
  /**
   * Kept so that onResult can tell this dialog's result apart from results of other screens.
   */
  private vellavik.ConfirmDialog confirmDialog;

  /**
   * The title stays empty until rebuildMenu sets it for the chosen mode.
   */
  public FolderMenu() {
    super("", List.IMPLICIT);
    setCommandListener(this);
    addCommand(new Command("Select", Command.OK, 1));
    addCommand(new Command("Cancel", Command.BACK, 1));
  }

  /**
   * Removes a folder depth-first, scanning by parent id. Subfolders (type 0) recurse, other
   * children are removed directly, and the folder itself goes last. Example: folder 5 holds note 7
   * and subfolder 8, and 8 holds note 9; this removes 7, then 9 and 8 through the recursion, then
   * 5. The loop enumerates the separate Vector built by childrenOf, so removing from the store
   * does not disturb it.
   */
  private void removeTree(Entry folderEntry) {
    Vector childList = childrenOf(folderEntry.getId());
    if (childList.size() == 0) {
      MobileSecretary.db.entries.remove(folderEntry);
      return;
    }
    Entry fe;
    for (Enumeration e = childList.elements(); e.hasMoreElements(); ) {
      fe = (Entry)e.nextElement();
      // Type 0 marks a folder everywhere in this class.
      if (fe.getType() == 0)
        removeTree(fe);
      else
      MobileSecretary.db.entries.remove(fe);
    }
    MobileSecretary.db.entries.remove(folderEntry);
  }

  /**
   * Only records the entry's id in the clipboard. The entry stays where it is until pasteEntry
   * re-parents it, and a later cut overwrites the earlier id.
   */
  private void cutEntry() {
    String message;
    if (selectedIndex == -1) {
      MobileSecretary.showInfo("No entry selected !");
      return;
    }
    Entry selectedEntry = (Entry)MainMenu.folderEntries.elementAt(selectedIndex);
    // The clipboard holds an id rather than a list position, so it stays valid after the folder
    // list is rebuilt or another folder is opened.
    MobileSecretary.clipboardIndex = selectedEntry.getId();
    message = "\"" + selectedEntry.getName() + "\" has been cut into clipboard !";
    MobileSecretary.showInfo(message);
    MobileSecretary.mainMenu.openFolder(MainMenu.folderIndex);
  }

  /**
   * Rejects the case of no selection or a selected non-folder before asking; the deletion itself
   * happens in onResult after the user confirms.
   */
  private void confirmDeleteFolder() {
    if (selectedIndex == -1 || ((Entry)MainMenu.folderEntries.elementAt(selectedIndex)).getType() != 0) {
      String message = "No folder selected !";
      MobileSecretary.showInfo(message);
      return;
    }
    confirmDialog = new vellavik.ConfirmDialog(Display.getDisplay(MobileSecretary.instance),"You are going to delete this folder, which will also delete all entries inside. Are you sure ?");
    confirmDialog.setListener(this);
    confirmDialog.show();
  }

  /**
   * Mode 3 makes the input form create a new folder under MainMenu.folderIndex, so no row needs to
   * be selected.
   */
  private void newFolder() {
    MobileSecretary.inputForm.prepare(3); // show input name form
  }

  /**
   * Moves the clipboard entry by setting its parent id to the open folder, then empties the
   * clipboard. It refuses an empty clipboard, a paste into the entry's current parent and, for a
   * folder, a target that is that folder or any folder below it.
   */
  private void pasteEntry() {
    Entry selectedEntry;
    String message;
    if (MobileSecretary.clipboardIndex == -1) {
      message = "No entry to paste !";
      MobileSecretary.showInfo(message);
      return;
    }
    selectedEntry = MobileSecretary.db.entries.findById(MobileSecretary.clipboardIndex);
    if (selectedEntry.getParentId() == MainMenu.folderIndex) {
      MobileSecretary.showInfo("You are trying to paste into same folder !");
      return;
    }
    if (selectedEntry.getType() == 0) { // a folder goes neither into itself nor below itself
      // Walks from the open folder up through parent ids and stops at 0. Example: the cut folder
      // is 4, and the open folder 9 has parent 6, whose parent is 4; node takes the values 9, 6,
      // 4, meets the cut id and refuses, since the paste would make folder 4 its own ancestor.
      for (int node = MainMenu.folderIndex; node != 0; node = MobileSecretary.db.entries.findById(node).getParentId()) {
        if (node == selectedEntry.getId()) {
          MobileSecretary.showInfo("Illegal paste !");
          return;
        }
      }
    }
    selectedEntry.setParentId(MainMenu.folderIndex);
    // Cleared so that a second paste reports that there is nothing to paste.
    MobileSecretary.clipboardIndex = -1;
    message = "\"" + selectedEntry.getName() + "\" has been paste into current folder !";
    MobileSecretary.showInfo(message);
    MobileSecretary.mainMenu.openFolder(MainMenu.folderIndex);
  }

  /**
   * Uses the same guard as deletion. Input form mode 4 renames the entry at the main menu's
   * current selection, not at selectedIndex.
   */
  private void renameFolder() {
    if (selectedIndex == -1 || ((Entry)MainMenu.folderEntries.elementAt(selectedIndex)).getType() != 0) {
      String message = "No folder selected !";
      MobileSecretary.showInfo(message);
      return;
    }
    MobileSecretary.inputForm.prepare(4); // show rename folder form
  }

  /**
   * Swaps the selected entry with the one after it through swapEntries, then reopens the folder so
   * the new order shows. The last row cannot move down. The bound uses mainMenu.size(), so the
   * code relies on main-menu rows matching folderEntries one to one.
   */
  private void moveDown() {
    Entry selectedEntry, nextEntry;
    if (selectedIndex == -1) {
      MobileSecretary.showInfo("No entry selected !");
      return;
    }
    if (selectedIndex == MobileSecretary.mainMenu.size() - 1 || MobileSecretary.mainMenu.size() == 1) {
      MobileSecretary.showInfo("Impossible shift !");
      return;
    }
    nextEntry = (Entry)MainMenu.folderEntries.elementAt(selectedIndex + 1);
    selectedEntry = (Entry)MainMenu.folderEntries.elementAt(selectedIndex);
    MobileSecretary.swapEntries(nextEntry, selectedEntry);
    MobileSecretary.mainMenu.openFolder(MainMenu.folderIndex);
  }

  /**
   * Mirror of moveDown: swaps with the previous entry, so the first row cannot move up. Example:
   * with index 2 selected, the entries at 2 and 1 are swapped.
   */
  private void moveUp() {
    Entry selectedEntry, previousEntry;

    if (selectedIndex == -1) {
      MobileSecretary.showInfo("No entry selected !");
      return;
    }
    if (selectedIndex == 0 || MobileSecretary.mainMenu.size() == 1) {
      MobileSecretary.showInfo("Impossible shift !");
      return;
    }
    selectedEntry = (Entry)MainMenu.folderEntries.elementAt(selectedIndex);
    previousEntry = (Entry)MainMenu.folderEntries.elementAt(selectedIndex - 1);
    MobileSecretary.swapEntries(selectedEntry, previousEntry);
    MobileSecretary.mainMenu.openFolder(MainMenu.folderIndex);
  }

  /**
   * Scans every stored entry and collects those whose parent id equals entryId into a new Vector,
   * which is empty when none match. removeTree calls it once per folder, so removing a tree costs
   * one full scan per folder level.
   */
  private Vector childrenOf(int entryId) {
    Vector rv = new Vector();
    Vector entryList = MobileSecretary.db.entries.getEntries();
    for (Enumeration e = entryList.elements(); e.hasMoreElements(); ) {
      Entry fe = (Entry)e.nextElement();
      if (fe.getParentId() == entryId)
      rv.addElement(fe);
    }
    return rv;
  }

  /**
   * Must run before this screen is displayed, because it sets the mode and selectedIndex that
   * every action reads.
   */
  public void showActions(int menuMode, int menuSelectedIndex) {
    mode = menuMode;
    selectedIndex = menuSelectedIndex;
    rebuildMenu();
    Display display = Display.getDisplay(MobileSecretary.instance);
    display.setCurrent(this);
  }

  private void rebuildMenu() {
    if (mode == 1)
      setTitle("Arrangement");
    else
    if (mode == 2)
      setTitle("Folder Options");

    // Deletes from the end so the remaining indices stay valid while the list is cleared.
    for (int i = size(); i > 0; -- i)
        delete(i - 1);

    if (mode == 1) {
      for (int i = 0; i < entryActions.length; i ++) {
        append(entryActions[i], null);
      }
    }
    else
    if (mode == 2) {
      for (int i = 0; i < folderActions.length; i ++) {
        append(folderActions[i], null);
      }
    }
  }

  /**
   * Both the Select soft key (OK type) and the implicit list's SELECT_COMMAND run the highlighted
   * row's action; Cancel reopens the current folder.
   */
  public void commandAction(Command c, Displayable s) {
    int index = getSelectedIndex();
    if (c.getCommandType() == Command.OK || c == List.SELECT_COMMAND) {
      if (mode == 1) { // Arrangement
        switch(index) {
          case 0:
            cutEntry(); // selectedEntry, selectedIndex
            break;
          case 1:
            pasteEntry();
            break;
          case 2:
            moveUp(); // selectedEntry, selectedIndex
            break;
          case 3:
            moveDown(); // selectedEntry, selectedIndex
            break;
        }
      }
      else if (mode == 2) { // Folder Options
        switch(index) {
          case 0:
            newFolder();
            break;
          case 1:
            renameFolder(); // selectedIndex
            break;
          case 2:
            confirmDeleteFolder(); // selectedEntry, selectedIndex
            break;
        }
      }
    }
    else if (c.getCommandType() == Command.BACK) {
      MobileSecretary.mainMenu.openFolder(MainMenu.folderIndex);
    }
  }

  /**
   * A result of 0 is taken as confirmation. The selected row's type is checked again before
   * removing anything.
   */
  public void onResult(vellavik.BaseScreen screen, int result) {
    if (screen == confirmDialog) {
      if (result == 0) {
        String message;
        if (((Entry)MainMenu.folderEntries.elementAt(selectedIndex)).getType() != 0) {
          message = "This is not a folder !";
          MobileSecretary.showAlert("Error", message, null, AlertType.ERROR, MobileSecretary.alert.getTimeout());
        }
        else {
          // The folder is reopened afterwards so that folderEntries and the main menu are rebuilt
          // without the removed entries.
          removeTree(((Entry)MainMenu.folderEntries.elementAt(selectedIndex)));
          MobileSecretary.mainMenu.openFolder(MainMenu.folderIndex);
        }
      }
    }
  }

}
