/*
 * Lists the entries whose parent id matches one folder, or the top level (parent id 0) when built
 * with no folder and no parent, showing folders first and each entry with a type icon. Choosing a
 * folder opens a nested FolderScreen with this one as parent, so Back walks up the chain; other
 * entries open in EntryViewScreen. refresh rebuilds the list from the shared MobileSecretary.db
 * store and is called again by child screens after changes, keeping the cursor through lastIndex.
 * The paste command follows MobileSecretary.clipboardIndex, and Exit at the top level asks for
 * confirmation before quitting.
 */
package app.secretary;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

public final class FolderScreen extends List
  implements CommandListener, vellavik.ResultListener
{
  /**
   * Entries in the order they are appended to the list, so commandAction maps a selected index
   * straight to an element.
   */
  public Vector entries;
  Command exitCommand = new Command("Exit", Command.EXIT, 1);

  Command newEntryCommand = new Command("New Entry", Command.SCREEN, 1);

  Command pasteCommand = new Command("Paste Here", Command.SCREEN, 2);

  Entry folder;
  Displayable parent;
  private vellavik.ConfirmDialog confirmDialog;
  /**
   * Index selected at the last command, restored by refresh so the cursor stays in place after
   * returning from a child screen.
   */
  int lastIndex;

  public FolderScreen(Entry folder, Displayable parent)
  {
    super("Mobile Secretary", List.IMPLICIT);
    this.lastIndex = 0;
    this.folder = folder;
    this.parent = parent;
    setCommandListener(this);
    addCommand(new Command("View", Command.OK, 1));

    addCommand(this.newEntryCommand);
    addCommand(this.pasteCommand);
    addCommand(new Command("Folder Options", Command.SCREEN, 3));

    addCommand(new Command("Form Options", Command.SCREEN, 4));

    addCommand(new Command("Tools", Command.SCREEN, 5));

    addCommand(new Command("About", Command.SCREEN, 6));

    addCommand(this.exitCommand);

    this.entries = new Vector<>();
    refresh();
  }

  public final void refresh()
  {
    System.gc();
    // Items are deleted from the end so the indices still to be deleted do not shift during the
    // loop.
    for (int i = size(); i > 0; i--) {
      delete(i - 1);
    }
    this.entries = new Vector<>();
    int parentId;
    // Only the top level screen is built with both folder and parent null; it lists children of id
    // 0 and gets Exit, while nested screens get Back.
    if ((this.folder == null) && (this.parent == null))
    {
      setTitle("Mobile Secretary");
      removeCommand(this.exitCommand);
      // Command labels cannot change, so the command is recreated. Both variants are EXIT-type,
      // which is what commandAction dispatches on.
      this.exitCommand = new Command("Exit", Command.EXIT, 1);
      addCommand(this.exitCommand);
      parentId = 0;
    }
    else
    {
      setTitle(this.folder.getName());
      removeCommand(this.exitCommand);
      this.exitCommand = new Command("Back", Command.EXIT, 1);
      addCommand(this.exitCommand);
      parentId = this.folder.getId();
    }
    // Scans every stored entry and keeps only those directly under parentId; deeper descendants
    // are not listed here.
    int count = MobileSecretary.db.entries.count();
    for (int i = 0; i < count; i++) {
      Entry entry;
      if ((entry = MobileSecretary.db.entries.getEntry(i)).getParentId() == parentId) {
        this.entries.addElement(entry);
      }
    }
    // folders (type 0) are listed first, then the other entries, each group sorted by name
    Vector folders = new Vector<>();
    Vector items = new Vector<>();
    for (int i = 0; i < this.entries.size(); i++) {
      if (((Entry)this.entries.elementAt(i)).getType() == 0)
        folders.addElement(this.entries.elementAt(i));
      else {
        items.addElement(this.entries.elementAt(i));
      }
    }
    sortByName(folders);
    sortByName(items);

    this.entries = new Vector<>();
    for (int i = 0; i < folders.size(); i++) {
      this.entries.addElement(folders.elementAt(i));
    }
    for (int i = 0; i < items.size(); i++) {
      this.entries.addElement(items.elementAt(i));
    }
    if (this.entries != null)
    {
      Enumeration elements = this.entries.elements();
      while (elements.hasMoreElements())
      {
        Entry entry = (Entry)elements.nextElement();
        try
        {
          append(entry.getName(), Image.createImage("/icon/" + entry.getType() + ".png"));
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
    }
    // If the list shrank, e.g. 5 items with index 4 selected and one then deleted, lastIndex 4 is
    // past the end and item 3 is selected instead.
    if ((size() != 0) && (this.lastIndex != -1))
      if (this.lastIndex > size() - 1)
        setSelectedIndex(this.lastIndex - 1, true);
      else {
        setSelectedIndex(this.lastIndex, true);
      }
    // The paste command is always removed first; when the clipboard holds an entry id it is
    // re-added with that entry's name cut to 6 characters, e.g. "Passwords" gives Paste
    // "Passwo..." Here.
    if (MobileSecretary.clipboardIndex == -1) {
      removeCommand(this.pasteCommand);
    } else {
      removeCommand(this.pasteCommand);
      String name = MobileSecretary.db.entries.findById(MobileSecretary.clipboardIndex).getName();
      if (name.length() > 6)
        name = name.substring(0, 6) + "...";
      this.pasteCommand = new Command("Paste \"" + name + "\" Here", Command.SCREEN, 2);

      addCommand(this.pasteCommand);
    }
  }

  /**
   * Bubble sort by name in place: each pass carries the largest remaining name up to position
   * last, and a pass with no swap ends the sort early. String.compareTo compares character codes,
   * so upper case sorts before lower case, e.g. "Zoo" before "apple".
   */
  private static void sortByName(Vector list)
  {
    int last = list.size();
    while (--last >= 0)
    {
      int swapped = 0;
      for (int i = 0; i < last; i++)
      {
        if (((Entry)list.elementAt(i)).getName().compareTo(((Entry)list.elementAt(i + 1)).getName()) > 0)
        {
          Object tmp = list.elementAt(i);
          list.setElementAt(list.elementAt(i + 1), i);
          list.setElementAt(tmp, i + 1);
          swapped = 1;
        }
      }
      if (swapped == 0)
        return;
    }
  }

  public final void commandAction(Command command, Displayable displayable)
  {
    // Saved before any branch so refresh can restore it later; it is -1 when nothing is selected.
    this.lastIndex = getSelectedIndex();
    if ((command.getLabel().equals("View")) || (command == List.SELECT_COMMAND))
    {
      if (getSelectedIndex() == -1) {
        Display.getDisplay(MobileSecretary.instance).setCurrent(new Alert("Information", "No entry selected !", null, AlertType.INFO));

        return;
      }
      Entry selected;
      // Type 0 marks a folder, which opens as a nested list with this screen as its parent.
      if ((selected = (Entry)this.entries.elementAt(getSelectedIndex())).getType() == 0)
        Display.getDisplay(MobileSecretary.instance).setCurrent(new FolderScreen(selected, this));
      else
        Display.getDisplay(MobileSecretary.instance).setCurrent(new EntryViewScreen(selected, this, false));
    }
    else if (command.getLabel().equals("New Entry"))
    {
      // The count covers all stored entries across every folder; with more than 2 of them,
      // creating another is blocked.
      if (MobileSecretary.db.entries.count() > 2)
      {
        Alert alert = new Alert("Information", "You have reach the maximun allowed entries in this edition.", null, AlertType.INFO);

        alert.setTimeout(-2);
        MobileSecretary.display.setCurrent(alert);
        return;
      }
      Display.getDisplay(MobileSecretary.instance).setCurrent(new FormChooser(this.folder, this));
    }
    else if (command.equals(this.pasteCommand))
    {
      MobileSecretary.paste(this);
    }
    else if (command.getLabel().equals("Folder Options"))
    {
      // With an empty folder there is no selected entry to pass, so null is given instead.
      if (this.entries.size() == 0)
        Display.getDisplay(MobileSecretary.instance).setCurrent(new FolderOptionsList(this.folder, null, this));
      else {
        Display.getDisplay(MobileSecretary.instance).setCurrent(new FolderOptionsList(this.folder, (Entry)this.entries.elementAt(this.lastIndex), this));
      }
    }
    else if (command.getLabel().equals("Form Options"))
    {
      MobileSecretary.formListScreen = new FormListScreen();
      MobileSecretary.formListScreen.reloadAndReturn();
    }
    else if (command.getLabel().equals("Tools"))
    {
      MobileSecretary.display.setCurrent(new ToolsMenu(this));
    }
    else if (command.getLabel().equals("About"))
    {
      Alert alert = new Alert("About", "Mobile Secretary 3.0 Free Edition @ http://www.pocket-organizer.example, (c) Acme Soft", null, AlertType.INFO);

      alert.setTimeout(Alert.FOREVER);
      Display.getDisplay(MobileSecretary.instance).setCurrent(alert);
    } else if (command.getCommandType() == Command.EXIT)
    {
      // Only the top level, which has no folder, asks before quitting; nested screens return
      // straight to their parent.
      if (this.folder == null) {
        this.confirmDialog = new vellavik.ConfirmDialog(Display.getDisplay(MobileSecretary.instance), "Quit Mobile Secretary ?");

        this.confirmDialog.setListener(this);
        this.confirmDialog.show();
      } else {
        Display.getDisplay(MobileSecretary.instance).setCurrent(this.parent);
      }
    }
  }

  public final void onResult(vellavik.BaseScreen screen, int result)
  {
    // Result 0 is the dialog's Yes; No leaves the top level list showing.
    if ((screen == this.confirmDialog) && 
      (result == 0))
      MobileSecretary.quit();
  }
}
