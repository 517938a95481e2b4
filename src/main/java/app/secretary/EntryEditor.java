/*
 * Shows a stored Entry for editing and writes the result back: load copies the entry's template
 * data and values, populate builds one prefilled text field per field name, and Update replaces
 * the old entry with one carrying the same id and parent id. Add Field goes through the shared
 * input form, which calls addField to append one empty field without rebuilding the others. Delete
 * Entry asks for confirmation through a ConfirmDialog, and onResult removes the entry. Back,
 * Update and a confirmed delete each reset names, which populate must find empty to adopt the
 * loaded field names.
 */
package app.secretary;

import java.util.Enumeration;
import java.util.Vector;

import vellavik.ConfirmDialog;
import vellavik.ResultListener;
import vellavik.BaseScreen;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * Edits an existing Entry. names holds field labels, values the stored values, and fieldInputs
 * the text fields in the same order.
 */
public class EntryEditor extends Form implements CommandListener, ResultListener
{
    private ConfirmDialog confirmDialog;
    Entry entry;
    FormRecord form;
    /**
     * When true, populate appends a single field for the newest name and leaves the existing
     * fields and their typed text alone; populate resets it afterwards.
     */
    boolean appending = false;
    /**
     * Holds the entry's parent id, set in load and written back unchanged on Update.
     */
    int entryId;
    Vector names = new Vector(), values = new Vector(), fieldInputs = new Vector();
    
    public EntryEditor()
    {
        super("");
        this.setCommandListener(this);
        this.addCommand(new Command("Update", Command.OK, 1));
        this.addCommand(new Command("Delete Entry", Command.SCREEN, 1));
        this.addCommand(new Command("Add Field", Command.SCREEN, 2));
        this.addCommand(new Command("Back",Command.BACK,1));
    }

    
    /**
     * The entry's type becomes the record id and its field names become the record fields.
     */
    private FormRecord toData(Entry entry)
    {
        FormRecord form = new FormRecord();
        form.name   = entry.getName();
        form.id     = entry.getType();
        form.fields = entry.getFieldNames();
        return form;
    }
    
    /**
     * Returns the text of each field in display order, lining up by position with names.
     */
    private Vector collectValues()
    {
        Vector values = new Vector();
        Enumeration enumeration = fieldInputs.elements();
        while(enumeration.hasMoreElements())
            values.addElement(((TextField)enumeration.nextElement()).getString());
        return values;
    }
    
    /**
     * Copies the entry's name, type and field names into a fresh FormRecord, so fields added here
     * change only the copy until "Update".
     */
    public void load(Entry entry)
    {
        this.entryId = entry.getParentId();
        this.entry = entry;
        FormRecord data = this.toData(entry);
        this.form = new FormRecord();
        this.form.name = new String(data.name);
        this.form.id = data.id;
        Enumeration enumeration = data.fields.elements();
        while(enumeration.hasMoreElements())
            this.form.fields.addElement(enumeration.nextElement());
        // A copy of the entry's value vector; populate reads it but doesn't change it.
        this.values = entry.getFieldValues();
        // values has to be set before populate, which pairs it with the names by position.
        populate(this.form);
        Display.getDisplay(MobileSecretary.instance).setCurrent(this);
    }
    
    public void addField(String s)
    {
        this.appending = true;
        this.names.addElement(s);
        populate(this.form);
        Display.getDisplay(MobileSecretary.instance).setCurrent(this);
    }
    
    public void populate(FormRecord data)
    {
        this.form = data;
        // Adopts the loaded field names only when names is empty; otherwise names left over from
        // an earlier screen would be used.
        if(this.names.size() == 0)
            this.names = data.fields;
        if(!this.appending)
           for(int i = this.size(); i > 0; i--)
                this.delete(i - 1);
        this.setTitle(data.name + "'s details");
        if(!this.appending)
        {
            this.fieldInputs = new Vector();
            Enumeration nameEnum = this.names.elements();
            Enumeration valueEnum = this.values.elements();
            // Walks names and values in step, so values needs at least as many elements as names,
            // and extra values get no field. E.g. names ["Name","Phone"] with values ["x","y"]
            // yields two fields prefilled "x" and "y".
            while(nameEnum.hasMoreElements())
            {
                String name = (String)nameEnum.nextElement();
                String value = (String)valueEnum.nextElement();
                TextField inputField = new TextField(name,value,30,TextField.ANY);
                fieldInputs.addElement(inputField);
            }
        }
        else
        {
            // A newly added field starts empty; values isn't extended, because Update reads every
            // field's text through collectValues.
            TextField inputField = new TextField((String)this.names.lastElement(),"",30,TextField.ANY);
            fieldInputs.addElement(inputField);
        }
        if(!this.appending)
        {
            Enumeration inputsEnum = this.fieldInputs.elements();
            while(inputsEnum.hasMoreElements())
                this.append((TextField)inputsEnum.nextElement());
        }
        else
            this.append((TextField)this.fieldInputs.lastElement());
        this.appending = false;
    }
    
    public void commandAction(Command c, Displayable a)
    {
        if(c.getLabel().equals("Back"))
        {
            this.names = new Vector();
            MobileSecretary.mainMenu.openFolder(MainMenu.folderIndex);
        }
        else if(c.getLabel().equals("Delete Entry"))
        {
            // A new dialog each time; onResult compares the result's source against this instance.
            this.confirmDialog = new ConfirmDialog(Display.getDisplay(MobileSecretary.instance), "Are you sure ?");
            confirmDialog.setListener(this);
            confirmDialog.show();
        }
        else if(c.getLabel().equals("Update"))
        {
            // Field 0 is the title; if it is blank an error alert shows and nothing is saved.
            String title = ((TextField)this.fieldInputs.elementAt(0)).getString();
            if (title.equals(""))
            {
                MobileSecretary.showAlert("Error", "\""+(String)this.names.elementAt(0)+"\" can not be blank !", null, AlertType.ERROR,Alert.FOREVER);
                return;
            }
            Entry replacement = new Entry();
            // Keeps the old parent id and id so the replacement takes the old entry's place.
            replacement.setParentId(entryId);
            replacement.setId(entry.getId());
            replacement.setName(title);
            replacement.setType(this.form.id);
            replacement.setFieldNames(this.names);
            replacement.setFieldValues(this.collectValues());
            MobileSecretary.db.entries.replaceEntry(entry, replacement);
            // Replaced rather than cleared, so the replacement entry keeps the names vector it was
            // given.
            this.names = new Vector();
            MobileSecretary.db.save();
            MobileSecretary.mainMenu.openFolder(MainMenu.folderIndex);
            MobileSecretary.showInfo("Entry updated !");
        }
        else if(c.getLabel().equals("Add Field"))
        {
            // The input form later calls addField; this editor passes 2 where the entry creator
            // passes 1.
            MobileSecretary.inputForm.prepare(2);
        }
    }
    
    public void onResult(BaseScreen s, int r)
    {
        // 0 means the user confirmed the deletion
        if(s == this.confirmDialog && r == 0)
        {
            // Removes the entry, resets names for the next load and persists before returning to
            // the folder.
            MobileSecretary.db.entries.remove(this.entry);
            this.names = new Vector();
            MobileSecretary.db.save();
            MobileSecretary.showInfo("Entry deleted !");
            MobileSecretary.mainMenu.openFolder(MainMenu.folderIndex);
        }
    }
}
