/*
 * A form screen for creating or editing a form template: a name, an icon chosen by number, and an
 * ordered list of field names. reset prepares a blank template with one empty field. loadForm
 * fills the screen from an existing template Node, whose id is the icon number and whose children
 * are field-name strings. rebuild redraws all items after each change. On Save the input is
 * validated and turned into a new Node, which is either added or written over the template at
 * editIndex; the form list is then reloaded and shown.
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
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.TextField;

/** FormEditor */
public class FormEditor extends Form implements CommandListener {
  /**
   * Replaced, not cleared, by loadForm and reset, so each editing session starts with a new field.
   */
  TextField nameField;
  /**
   * Holds the TextField objects in display order; their labels are renumbered on each redraw.
   */
  Vector fieldList = new Vector();
  /**
   * -1 means a new template. Any other value is the position passed to setTemplate on save, and it
   * also turns off the duplicate-name check.
   */
  int editIndex = -1;
  /**
   * Kept as a field so it can be added or removed as the field count changes.
   */
  Command removeFieldCommand;
  /**
   * Static, so the value outlives any one editor instance. It builds the resource path
   * "/icon/<n>.png", loadForm sets it from the template's id, and save stores it back as the id.
   */
  static int iconIndex = 1;
  public FormEditor() {
    super("Add New Form");
    setCommandListener(this);
    nameField = new TextField("Form Name", "", 30, TextField.ANY);
    addCommand(new Command("Add Field", Command.SCREEN, 1));
    removeFieldCommand = new Command("Remove Last Field", Command.SCREEN, 2);
    addCommand(new Command("Change Icon", Command.SCREEN, 3));
    addCommand(new Command("Save", Command.OK, 1));
    addCommand(new Command("Cancel", Command.BACK, 1));
    // The first redraw has no fields yet, so it shows only the name and the icon, without the
    // remove command.
    rebuild();
  }

  /**
   * Turns each stored field name into a TextField, then clears and refills the screen in the same
   * way as rebuild.
   */
  public void loadForm(Node form, int editIndex) {
    this.editIndex = editIndex;
    iconIndex = form.id;
    nameField = new TextField("Form Name", form.name, 30, TextField.ANY);

    fieldList = new Vector();
    setTitle("Edit Form");
    TextField tf;
    for (Enumeration f = form.children.elements(); f.hasMoreElements(); ) {
      tf = new TextField("", (String)f.nextElement(), 30, TextField.ANY);
      fieldList.addElement(tf);
    }

    for (int i = size(); i > 0; -- i)
        delete (i - 1);

    append(nameField);
    // A missing or unreadable icon resource is printed and skipped, so the form still opens
    // without the image.
    try {
      append(new ImageItem("Form Icon", Image.createImage("/icon/" + iconIndex + ".png"), ImageItem.LAYOUT_DEFAULT, "Form Icon"));
    }
    catch (Exception e) {
        e.printStackTrace();
    }

    int counter = 1;
    for (Enumeration e = fieldList.elements(); e.hasMoreElements(); ) {
      tf = (TextField)e.nextElement();
      tf.setLabel("Field " + counter ++);
      append(tf);
    }

    // Example: with 1 field the remove command is hidden, and with 2 it is shown. Through this
    // editor a template therefore keeps at least one field.
    if (fieldList.size() > 1)
      addCommand(removeFieldCommand);
    else
      removeCommand(removeFieldCommand);
  }

  /**
   * Prepares a new template: clears editIndex, blanks the name and sets exactly one empty field.
   * iconIndex is left unchanged, so the last icon used carries over.
   */
  public void reset() {
    editIndex = -1;
    nameField = new TextField("Form Name", "", 30, TextField.ANY);

    fieldList = new Vector();
    for (int i = size(); i > 0; -- i)
        delete (i - 1);

    append(nameField);

    try {
      append(new ImageItem("Form Icon", Image.createImage("/icon/" + iconIndex + ".png"), ImageItem.LAYOUT_DEFAULT, "Form Icon"));
    }
    catch (Exception e) {
        e.printStackTrace();
    }

    // add first empty field
    fieldList.addElement(new TextField("", "", 30, TextField.ANY));

    int counter = 1;
    TextField tf;
    for (Enumeration e = fieldList.elements(); e.hasMoreElements(); ) {
      tf = (TextField)e.nextElement();
      tf.setLabel("Field " + counter ++);
      append(tf);
    }

    if (fieldList.size() > 1)
      addCommand(removeFieldCommand);
    else
      removeCommand(removeFieldCommand);
  }

  /**
   * Shows this screen again without redrawing it, so typed names and fields are kept as they are.
   */
  public void goBack() {
    Display display = Display.getDisplay(MobileSecretary.instance);
    display.setCurrent(this);
  }

  /**
   * Clears and re-adds every item so the field labels always read Field 1..n after adds and
   * removes.
   */
  public void rebuild() {
    for (int i = size(); i > 0; -- i)
        delete(i - 1);

    append(nameField);
    try {
      append(new ImageItem("Form Icon", Image.createImage("/icon/" + iconIndex + ".png"), ImageItem.LAYOUT_DEFAULT, "Form Icon"));
    }
    catch (Exception e) {
        e.printStackTrace();
    }

    int counter = 1;
    TextField tf;
    for (Enumeration e = fieldList.elements(); e.hasMoreElements(); ) {
      tf = (TextField)e.nextElement();
      tf.setLabel("Field " + counter ++);
      append(tf);
    }
    if (fieldList.size() > 1)
      addCommand(removeFieldCommand);
    else
      removeCommand(removeFieldCommand);
  }

  /**
   * Returns true when there is an error, and shows a modal alert with only the first problem
   * found. Checks run in order: blank name, any blank field, then a name already used by an
   * existing template. Example: a blank name together with a blank field reports only the name.
   */
  public boolean validateInput() {
    boolean error = false;
    String message = "";
    if (!error) {
      if (nameField.getString().equals("")) {
        error = true;
        message = "Form name can not be blank !";
      }
    }
    if (!error) {
      for (Enumeration f = fieldList.elements(); f.hasMoreElements(); ) {
        if (((TextField)f.nextElement()).getString().equals("")) {
          error = true;
          message = "Field name can not be blank !";
          break;
        }
      }
    }
    // The duplicate check runs only for new templates; while editing, the name is not compared
    // with other templates.
    if (!error && editIndex == -1) {
      Vector formList = MobileSecretary.templates.getTemplates();
      for (Enumeration e = formList.elements(); e.hasMoreElements(); ) {
        Node form = (Node)e.nextElement();
        if (form.name.equals(nameField.getString())) {
          error = true;
          message = "Form name exist !";
          break;
        }
      }
    }
    if (error) {
      MobileSecretary.showAlert("Error", message, null, AlertType.ERROR, Alert.FOREVER);
    }
    return error;
  }

  public void commandAction(Command c, Displayable d){
    // Commands are told apart by label, so changing a label also requires changing these
    // comparisons.
    if (c.getLabel().equals("Save")) {
      if (validateInput())
        return;
      String message;
      // Field values are copied as strings in their on-screen order.
      Vector fl = new Vector();

      for (Enumeration f = fieldList.elements(); f.hasMoreElements(); ) {
        fl.addElement(((TextField)f.nextElement()).getString());
      }
      Node formRecord = new Node();
      formRecord.name = nameField.getString();
      formRecord.id = iconIndex;
      formRecord.children = fl;

      if (editIndex == -1) {
        MobileSecretary.templates.addTemplate(formRecord);
        message = "New form \"" + nameField.getString() + "\" created !";
      }
      else {
        MobileSecretary.templates.setTemplate(formRecord, editIndex);
        message = "Form \"" + nameField.getString() + "\" has been updated !";
      }
      // reload form list, show information, go to form list screen
      MobileSecretary.formListScreen.reloadEntries();
      MobileSecretary.showAlert("Information", message, null, AlertType.CONFIRMATION, MobileSecretary.alert.getDefaultTimeout());
      Display display = Display.getDisplay(MobileSecretary.instance);
      display.setCurrent(MobileSecretary.formListScreen);
    }
    else
    if (c.getLabel().equals("Add Field")) {
      fieldList.addElement(new TextField("", "", 30, TextField.ANY));
      rebuild();
    }
    else
    if (c.getLabel().equals("Remove Last Field")) {
      // This command is shown only when there are at least two fields, so at least one field
      // always remains.
      fieldList.removeElementAt(fieldList.size() - 1);
      rebuild();
    }
    else
    if (c.getLabel().equals("Change Icon")) {
      // A new picker is created each time an icon is changed.
      MobileSecretary.iconPicker = new IconPicker();
      IconPicker.showMainScreen();
    }
    else
    if (c.getLabel().equals("Cancel")) {
      // Discards all edits and goes back to the form list.
      MobileSecretary.formListScreen.reloadAndReturn();
    }
  }

}
