/*
 * Shows one entry as a form: an icon chosen by the entry's type, then a labelled item for each
 * non-empty field value, with commands to go back, edit, delete, mark for cutting, copy or show
 * the entry's folder path. Delete opens a ConfirmDialog whose answer comes back through onResult.
 * onResult then removes the entry from the shared MobileSecretary.db store and refreshes the
 * parent list. The parent must be a FolderScreen whenever Delete is offered, because onResult
 * casts it.
 */
package app.secretary;

import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;

public final class EntryViewScreen extends Form
  implements CommandListener, vellavik.ResultListener
{
  Entry entry;
  Displayable parent;
  private vellavik.ConfirmDialog confirmDialog;

  public EntryViewScreen(Entry entry, Displayable parent, boolean readOnly)
  {
    super("");
    this.entry = entry;
    this.parent = parent;
    Vector names = entry.getFieldNames();
    Vector values = entry.getFieldValues();
    Image icon = null;
    setTitle(entry.getName());
    try {
      // The icon path is built from the numeric type, e.g. type 0 gives /icon/0.png; when loading
      // fails the stack trace is printed and the form simply starts with the fields.
      icon = Image.createImage("/icon/" + entry.getType() + ".png");
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    if (icon != null)
      append(icon);
    for (int i = 0; i < names.size(); i++) {
      // Names and values are parallel vectors read by the same index; fields whose value is the
      // empty string are left out, so the form can show fewer items than the entry has fields.
      if (!((String)values.elementAt(i)).equals(""))
        append(new StringItem((String)names.elementAt(i), (String)values.elementAt(i)));
    }
    addCommand(new Command("Back", Command.BACK, 1));
    // Read-only views keep only Back and Show Path.
    if (!readOnly)
    {
      addCommand(new Command("Edit", Command.SCREEN, 1));

      addCommand(new Command("Delete", Command.SCREEN, 2));
      addCommand(new Command("Mark Cut", Command.SCREEN, 3));
      addCommand(new Command("Copy As New", Command.SCREEN, 4));
    }
    addCommand(new Command("Show Path", Command.SCREEN, 5));
    setCommandListener(this);
  }

  public final void onResult(vellavik.BaseScreen screen, int result)
  {
    // Result 0 is the dialog's Yes; by the time this runs the dialog has already put this screen
    // back, so the message shown next replaces it and then returns to the parent list.
    if ((screen == this.confirmDialog) && 
      (result == 0))
    {
      MobileSecretary.db.entries.remove(this.entry);
      ((FolderScreen)this.parent).refresh();
      MobileSecretary.showMessage("Information", "Entry deleted !", this.parent);
    }
  }

  public final void commandAction(Command command, Displayable displayable)
  {
    // Commands are told apart by label text, so renaming a label when it is added means renaming
    // it in the matching branch too.
    if (command.getLabel().equals("Back"))
    {
      Display.getDisplay(MobileSecretary.instance).setCurrent(this.parent);
    }
    else if (command.getLabel().equals("Edit"))
    {
      Display.getDisplay(MobileSecretary.instance).setCurrent(new EditEntryScreen(this.entry, this));
    }
    else if (command.getLabel().equals("Delete"))
    {
      this.confirmDialog = new vellavik.ConfirmDialog(Display.getDisplay(MobileSecretary.instance), "You are going to delete entry \"" + this.entry.getName() + "\", Are you sure ?");

      this.confirmDialog.setListener(this);
      this.confirmDialog.show();
    }
    else if (command.getLabel().equals("Copy As New"))
    {
      Alert alert = new Alert("Information", "This function is not allowed is this edition.", null, AlertType.INFO);

      alert.setTimeout(-2);
      MobileSecretary.display.setCurrent(alert);
    } else if (command.getLabel().equals("Mark Cut"))
    {
      MobileSecretary.cut(this.entry, this.parent);
    } else if (command.getLabel().equals("Show Path"))
    {
      Alert pathAlert = new Alert("Entry Path", buildPath(), null, AlertType.INFO);

      pathAlert.setTimeout(Alert.FOREVER);
      MobileSecretary.display.setCurrent(pathAlert);
    }
  }

  private String buildPath()
  {
    // Walks up the parent ids until id 0, the root, prepending each ancestor's name; e.g. an entry
    // "Bank" inside "Work" (id 5, parent 0) gives "ROOT->Work->Bank". Every id on the chain must
    // resolve through findById and the chain must reach 0.
    int id = this.entry.getParentId();
    String path = "";
    while (id != 0)
    {
      String name = MobileSecretary.db.entries.findById(id).getName();
      path = name + "->" + path;

      id = MobileSecretary.db.entries.findById(id).getParentId();
    }
    path = "ROOT->" + path + this.entry.getName();

    return path;
  }
}
