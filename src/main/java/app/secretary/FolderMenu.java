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
  String[] entryActions = {"Cut Entry", "Paste Entry", "Shift Up", "Shift Down"};
  String[] folderActions = {"New Folder", "Rename Folder", "Delete Folder"};
  int mode = 0;
  int selectedIndex = -1;
  private vellavik.ConfirmDialog confirmDialog;

  public FolderMenu() {
    super("", List.IMPLICIT);
    setCommandListener(this);
    addCommand(new Command("Select", Command.OK, 1));
    addCommand(new Command("Cancel", Command.BACK, 1));
  }

  private void removeTree(FormEntry folderEntry) {
    Vector childList = childrenOf(folderEntry.getIndex());
    if (childList.size() == 0) {
      MobileSecretary.database.entryStore.removeEntry(folderEntry);
      return;
    }
    FormEntry fe;
    for (Enumeration e = childList.elements(); e.hasMoreElements(); ) {
      fe = (FormEntry)e.nextElement();
      if (fe.getIcon() == 0)
        removeTree((FormEntry)fe);
      else
      MobileSecretary.database.entryStore.removeEntry(fe);
    }
    MobileSecretary.database.entryStore.removeEntry(folderEntry);
  }

  private void cutEntry() {
    String message;
    if (selectedIndex == -1) {
      MobileSecretary.showInfo("No entry selected !");
      return;
    }
    FormEntry selectedEntry = (FormEntry)MainMenu.folderEntries.elementAt(selectedIndex);
    MobileSecretary.lastIndex = selectedEntry.getIndex();
    message = "\"" + selectedEntry.getName() + "\" has been cut into clipboard !";
    MobileSecretary.showInfo(message);
    MobileSecretary.mainMenu.openFolder(MainMenu.folderIndex);
  }

  private void confirmDeleteFolder() {
    if (selectedIndex == -1 || ((FormEntry)MainMenu.folderEntries.elementAt(selectedIndex)).getIcon() != 0) {
      String message = "No folder selected !";
      MobileSecretary.showInfo(message);
      return;
    }
    confirmDialog = new vellavik.ConfirmDialog(Display.getDisplay(MobileSecretary.app),"You are going to delete this folder, which will also delete all entries inside. Are you sure ?");
    confirmDialog.setListener(this);
    confirmDialog.show();
  }

  private void newFolder() {
    MobileSecretary.startupLoader.prepare(3); // show input name form
  }

  private void pasteEntry() {
    FormEntry selectedEntry;
    String message;
    if (MobileSecretary.lastIndex == -1) {
      message = "No entry to paste !";
      MobileSecretary.showInfo(message);
      return;
    }
    selectedEntry = MobileSecretary.database.entryStore.findById(MobileSecretary.lastIndex);
    if (selectedEntry.getEntryId() == MobileSecretary.mainMenu.folderIndex) {
      MobileSecretary.showInfo("You are trying to paste into same folder !");
      return;
    }
    selectedEntry.setEntryId(MobileSecretary.mainMenu.folderIndex);
    MobileSecretary.lastIndex = -1;
    message = "\"" + selectedEntry.getName() + "\" has been paste into current folder !";
    MobileSecretary.showInfo(message);
    MobileSecretary.mainMenu.openFolder(MainMenu.folderIndex);
  }

  private void renameFolder() {
    if (selectedIndex == -1 || ((FormEntry)MainMenu.folderEntries.elementAt(selectedIndex)).getIcon() != 0) {
      String message = "No folder selected !";
      MobileSecretary.showInfo(message);
      return;
    }
    MobileSecretary.startupLoader.prepare(4); // show rename folder form
  }

  private void moveDown() {
    FormEntry selectedEntry, nextEntry;
    if (selectedIndex == -1) {
      MobileSecretary.showInfo("No entry selected !");
      return;
    }
    if (selectedIndex == MobileSecretary.mainMenu.size() - 1 || MobileSecretary.mainMenu.size() == 1) {
      MobileSecretary.showInfo("Impossible shift !");
      return;
    }
    nextEntry = (FormEntry)MainMenu.folderEntries.elementAt(selectedIndex + 1);
    selectedEntry = (FormEntry)MainMenu.folderEntries.elementAt(selectedIndex);
    MobileSecretary.swapEntries(nextEntry, selectedEntry);
    MobileSecretary.mainMenu.openFolder(MainMenu.folderIndex);
  }

  private void moveUp() {
    FormEntry selectedEntry, previousEntry;

    if (selectedIndex == -1) {
      MobileSecretary.showInfo("No entry selected !");
      return;
    }
    if (selectedIndex == 0 || MobileSecretary.mainMenu.size() == 1) {
      MobileSecretary.showInfo("Impossible shift !");
      return;
    }
    selectedEntry = (FormEntry)MainMenu.folderEntries.elementAt(selectedIndex);
    previousEntry = (FormEntry)MainMenu.folderEntries.elementAt(selectedIndex - 1);
    MobileSecretary.swapEntries(selectedEntry, previousEntry);
    MobileSecretary.mainMenu.openFolder(MainMenu.folderIndex);
  }

  private Vector childrenOf(int entryId) {
    Vector rv = new Vector();
    Vector entryList = MobileSecretary.database.entryStore.getEntries();
    for (Enumeration e = entryList.elements(); e.hasMoreElements(); ) {
      FormEntry fe = (FormEntry)e.nextElement();
      if (fe.getEntryId() == entryId)
      rv.addElement(fe);
    }
    return rv;
  }

  public void showActions(int menuMode, int menuSelectedIndex) {
    mode = menuMode;
    selectedIndex = menuSelectedIndex;
    rebuildMenu();
    Display display = Display.getDisplay(MobileSecretary.app);
    display.setCurrent(MobileSecretary.arranger);
  }

  private void rebuildMenu() {
    if (mode == 1)
      setTitle("Arrangement");
    else
    if (mode == 2)
      setTitle("Folder Options");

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

  public void onResult(vellavik.ScreenController screen, int result) {
    if (screen == confirmDialog) {
      if (result == 0) {
        String message;
        if (((FormEntry)MainMenu.folderEntries.elementAt(selectedIndex)).getIcon() != 0) {
          message = "This is not a folder !";
          MobileSecretary.showAlert("Error", message, null, AlertType.ERROR, MobileSecretary.alert.getTimeout());
        }
        else {
          removeTree(((FormEntry)MainMenu.folderEntries.elementAt(selectedIndex)));
          MobileSecretary.mainMenu.openFolder(MainMenu.folderIndex);
        }
      }
    }
  }

}
