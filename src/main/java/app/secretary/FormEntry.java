/*
 * Holds one entry's name, icon, position index and id, plus two parallel vectors of field names
 * and values. addField appends to both, so position i pairs nameAt(i) with valueAt(i); setNames
 * and setValues each replace one vector on its own, storing the given reference.
 */
package app.secretary;

import java.util.Vector;

public class FormEntry
{
    private int entryId;
    private String name;
    private int icon;
    private Vector names;
    private Vector values;
    private int index=0;
    
    public FormEntry(int entryId, boolean fieldRequired)
    {
        this.entryId = entryId;
        this.name = "";
        this.names = new Vector();
        this.values = new Vector();
        
        // With fieldRequired the entry starts with icon 0 and one empty field; otherwise icon -1
        // and no fields.
        if(fieldRequired) 
        {
            this.icon = 0;
            this.addField("","");
        }
        else
        {
            this.icon = -1;
        }
    
    }
    
    /**
     * Leaves entryId and index at 0 and starts with no fields.
     */
    public FormEntry()
    {
        this.name = "";
        this.names = new Vector();
        this.values = new Vector();
        this.icon = 0;  
    }

    public void addField(String name, String value)
    {
        this.names.addElement(name);
        this.values.addElement(value);
    }
    
    public int getFieldCount()
    {
        // names can be null after setNames(null); the count is then 0.
        if(this.names == null)
            return 0;
        if(this.names.isEmpty())
            return 0;
        return this.names.size();
    }
    
    public String valueAt(int index)
    {
        return (String)values.elementAt(index);
    }
    
    public Vector getValues()
    {
        return values;
    }
    
    public String nameAt(int index)
    {
        return (String)names.elementAt(index);
    }
    
    public Vector getNames()
    {
        return names;
    }
    
    public int getIcon()
    {
        return this.icon;
    }
    
    public String getName()
    {
        return this.name;
    }
    
    public int getIndex()
    {
        return this.index;
    }
    
    public int getEntryId()
    {
        return this.entryId;
    }
    
    public void setValues(Vector values)
    {
        this.values = values;
    }
    
    public void setNames(Vector names)
    {
        this.names = names;
    }
    
    public void setIcon(int icon)
    {
        this.icon = icon;
    }
    
    public void setName(String name)
    {
        this.name = name;
    }
    
    public void setIndex(int index)
    {
        this.index = index;
    }
    
    public void setEntryId(int entryId)
    {
        this.entryId = entryId;
    }
}
