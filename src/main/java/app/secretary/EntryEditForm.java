/*
 * Creates a new entry from a template. It shows one text field per template field name and lets
 * the user add or remove fields. On Save it copies every field's label and text into a new Entry
 * under the current folder, stores it and saves the database. Add Field and Remove Field hand this
 * form to InsertFieldForm and RemoveFieldList, and item 0 is treated as the entry name.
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
import javax.microedition.lcdui.TextField;

public final class EntryEditForm extends Form implements CommandListener {

    Command removeFieldCommand;

    Node template;
    Entry parentEntry;
    Displayable returnScreen;

    public EntryEditForm(Entry parentEntry, Displayable returnScreen,
            int formId) {
        super("");
        this.parentEntry = parentEntry;
        this.returnScreen = returnScreen;

        setCommandListener(this);
        this.addCommand(new Command("Save", Command.OK, 1));
        this.addCommand(new Command("Add Field", Command.SCREEN, 1));
        this.removeFieldCommand = new Command("Remove Field", Command.SCREEN, 2);
        this.addCommand(this.removeFieldCommand);
        this.addCommand(new Command("Back", Command.BACK, 1));

        // The template for formId supplies the title and the initial field labels; every field
        // starts empty with a 50-character limit.
        this.template = MobileSecretary.templates.getTemplate(formId);
        setTitle(this.template.name);

        for (int i = 0; i < this.template.children.size(); i++) {
            TextField tf = new TextField((String) this.template.children.elementAt(i),
                    "", 50, TextField.ANY);
            append(tf);
        }
    }

    /**
     * index is a raw form item index; RemoveFieldList adds 1 to its own list index because its
     * list leaves out item 0.
     */
    public final void deleteField(int index) {
        delete(index);
    }

    public final void commandAction(Command cmd, Displayable disp) {
        // Commands are dispatched by label text, so renaming a label in the constructor breaks the
        // matching branch here.
        if (cmd.getLabel().equals("Back")) {
            Display.getDisplay(MobileSecretary.instance).setCurrent(this.returnScreen);
            return;
        }
        else if (cmd.getLabel().equals("Save")) {
            TextField nameField = (TextField) get(0);
            // Only the first field, used as the entry name, is required; the others may be left
            // empty.
            if (nameField.getString().equals("")) {
                Alert alert = new Alert("Error", "\"" + nameField.getLabel() +
                                         "\" can not be blank !", null, AlertType.ERROR);
                alert.setTimeout(Alert.FOREVER);
                Display.getDisplay(MobileSecretary.instance).setCurrent(alert);
                return;
            }
            Vector fNames = new Vector();
            Vector fValues = new Vector();
            // Item 0 is included, so the name is stored both as the entry name and as the first
            // field. For example, Name="Bank" and Phone="" give names [Name, Phone] and values
            // [Bank, ""].
            for (int i = 0; i < size(); i++) {
                fNames.addElement(((TextField) get(i)).getLabel());
                fValues.addElement(((TextField) get(i)).getString());
            }
            Entry newEntry = new Entry();

            // A null parentEntry means the form was opened at the root, so the new entry gets
            // parent id 0, which is the id EntryListForm lists at the root.
            if (parentEntry == null) {
                newEntry.setParentId(0);
            }
            else {
                newEntry.setParentId(parentEntry.getId());
            }
            newEntry.setName(nameField.getString());
            newEntry.setType(this.template.id);
            newEntry.setFieldNames(fNames);
            newEntry.setFieldValues(fValues);

            MobileSecretary.db.entries.addWithId(newEntry);
            MobileSecretary.db.save();

            // Save assumes returnScreen is a FormChooser whose back is an EntryListForm. The new
            // list for the same folder takes that list's returnScreen, so its Back skips both the
            // chooser and the old list.
            MobileSecretary.showMessage("Information", "Entry added !",
                                        new EntryListForm(parentEntry, ((EntryListForm) ( (FormChooser) this.returnScreen).back).returnScreen));
        }
        else if (cmd.getLabel().equals("Add Field")) {
            String existingFields[] = new String[size()];
            for (int i = 0; i < size(); i++) {
                existingFields[i] = ((TextField) get(i)).getLabel();
            }
            // The current labels are passed along with this form, which serves as the return
            // screen.
            MobileSecretary.display.setCurrent(new InsertFieldForm(existingFields, this, 0));
        }
        else if (cmd.getLabel().equals("Remove Field")) {
            // the first field holds the entry name and cannot be removed
            Vector fields = new Vector();
            for (int i = 1; i < size(); i++) {
                String text = ((TextField) get(i)).getString();
                if (text.length() > 6) {
                    text = text.substring(0, 6) + "...";
                }
                fields.addElement(((TextField) get(i)).getLabel() +
                                  " - [" + text + "]");
            }

            if (fields.size() == 0) {
                MobileSecretary.display.setCurrent(new Alert("Information",
                        "No more field to remove !", null,
                        AlertType.INFO));
                return;
            }
            MobileSecretary.display.setCurrent(new RemoveFieldList(fields, this, 1));
            return;
        }
    }
}
