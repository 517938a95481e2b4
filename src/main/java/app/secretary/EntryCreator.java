/*
 * Builds a new entry from a template: show copies the template Node, populate turns its child
 * names into empty text fields, and Save stores the typed values as a new Entry in the folder
 * currently open in the main menu. Add Field hands off to the shared input form, which later calls
 * addField, while Remove Last Field drops the last name and its field. populate either rebuilds
 * every field or, when adding is set, changes only the last one, so text already typed survives.
 * names, data and fieldInputs persist between calls, and names must be empty before the next
 * template is shown.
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
import javax.microedition.lcdui.TextField;

public class EntryCreator extends Form implements CommandListener
{
    Command removeFieldCommand;
    Node data;
    /**
     * adding sends populate down its incremental path; removing, always set together with it,
     * makes that path drop the last field instead of appending one. populate clears both flags
     * when it finishes.
     */
    boolean adding = false;
    boolean removing = false;
    /**
     * names holds the field labels and fieldInputs the TextFields in the same order; index 0 is
     * the title field that Save requires.
     */
    Vector names = new Vector(), fieldInputs = new Vector();
    
    public EntryCreator()
    {
        super("");
        this.setCommandListener(this);
        this.addCommand(new Command("Save", Command.OK, 1));
        this.addCommand(new Command("Add Field", Command.SCREEN, 1));
        this.removeFieldCommand = new Command("Remove Last Field", Command.SCREEN, 2);
        this.addCommand(this.removeFieldCommand); 
        this.addCommand(new Command("Back",Command.BACK,1));
    }
    
    /**
     * Reads the text of every field in display order, so the result lines up by position with
     * names.
     */
    private Vector collectValues()
    {
        Vector values = new Vector();
        Enumeration enumeration = fieldInputs.elements();
        while(enumeration.hasMoreElements())
            values.addElement(((TextField)enumeration.nextElement()).getString());
        return values;
    }
    
    public void show(Node data)
    {
        // Copies the template's name, id and child elements into a new Node, so fields added or
        // removed later change the copy's children rather than the template's vector.
        this.data = new Node();
        
        this.data.name = new String(data.name);
        this.data.id = data.id;
        Enumeration enumeration = data.children.elements();
        while(enumeration.hasMoreElements())
            this.data.children.addElement(enumeration.nextElement());
        this.populate(this.data);
        Display.getDisplay(MobileSecretary.instance).setCurrent(this);
    }
    
    public void addField(String s)
    {
        this.adding = true;
        this.names.addElement(s);
        this.populate(this.data);
        Display.getDisplay(MobileSecretary.instance).setCurrent(this);
    }
    
    public void populate(Node data)
    {
        this.data = data;
        // An empty names vector means "start from the template", and names then shares
        // data.children. Back and Save clear it again.
        if(this.names.size() == 0)
            this.names = data.children;
        if (!adding)
        {
            // Deletes from the end so the indexes still to be visited stay valid.
            for(int i = this.size(); i > 0; i--)
                this.delete(i - 1);
        }
        this.setTitle(data.name);
        if (!this.adding)
        {
            this.fieldInputs = new Vector();
            Enumeration enumeration = this.names.elements();
            while(enumeration.hasMoreElements())
            {
                String name = (String)enumeration.nextElement();
                TextField inputField = new TextField(name,"",30,TextField.ANY);
                fieldInputs.addElement(inputField);
            }
        }
        else
        {
            if(this.removing)
                fieldInputs.removeElementAt(fieldInputs.size() - 1);
            else
                fieldInputs.addElement(new TextField((String)this.names.lastElement(),"",30,TextField.ANY));
        }
            
        if(!this.adding)
        {
            Enumeration enumeration = fieldInputs.elements();
            while(enumeration.hasMoreElements())
                this.append((TextField)enumeration.nextElement());
        }
        else
            if(this.removing)
                this.delete(this.size() - 1);
            else
                this.append((TextField)fieldInputs.lastElement());
        this.adding = false;
        this.removing = false;
        // The remove command is offered only while more than one field shows, so the title field
        // at index 0 can't be removed; e.g. with two fields it stays, and after removing one it
        // disappears.
        if(this.size() > 1)
            this.addCommand(this.removeFieldCommand);
        else
            this.removeCommand(this.removeFieldCommand);
    }
    
    public void commandAction(Command c, Displayable a)
    {
        
        if(c.getLabel().equals("Back"))
        {
            this.names = new Vector();
            MobileSecretary.formList.show();
        }
        else
            if(c.getLabel().equals("Save"))
            {
               
                // Field 0 is the title; an empty title shows an error alert and leaves the form
                // open with its typed values.
                String title = ((TextField)this.fieldInputs.elementAt(0)).getString();
                if(title.equals(""))
                {
                    MobileSecretary.showAlert("Error", "\""+(String)this.names.elementAt(0)+"\" can not be blank !", null, AlertType.ERROR,Alert.FOREVER);
                    return;
                }
                Entry newEntry = new Entry();
                // The parent id is set to the folder currently open in the main menu.
                newEntry.setParentId(MainMenu.folderIndex);
                newEntry.setName(title);
                newEntry.setType(this.data.id);
                newEntry.setFieldNames(this.names);
                newEntry.setFieldValues(this.collectValues());
                MobileSecretary.db.entries.addWithId(newEntry);
                // Assigns a new vector instead of clearing the old one, so the names vector handed
                // to the entry keeps its labels and the next show starts again from its template.
                this.names = new Vector();
                MobileSecretary.db.save();
                MobileSecretary.mainMenu.openFolder(MainMenu.folderIndex);
                MobileSecretary.showInfo("Entry added !");
            }
            else
                if(c.getLabel().equals("Add Field"))
                {
                    // The input form collects a label and later calls addField; this form passes
                    // 1, the entry editor passes 2.
                    MobileSecretary.inputForm.prepare(1);    
                }
                else
                    if(c.getLabel().equals("Remove Last Field"))
                    {                        
                        // Both flags route populate to the incremental path, which drops the last
                        // TextField and form item to match the shortened names.
                        this.removing = true;
                        this.adding = true;
                        this.names.removeElementAt(this.names.size() - 1);
                        this.populate(this.data);
                    }
    }
}
