/*
 * Holds one entry's id, parent id, name and type, plus two vectors of field names and
 * values that are matched by position. The vector getters and setters copy element by element into
 * new Vectors, so callers never hold the entry's own vectors, though the String elements
 * themselves are shared.
 */
package app.secretary;

import java.util.Vector;

/** Structure stores each entry for the entry information */
public final class Entry {
    private int parentId;
    private int id = 0;
    private String name;
    private Vector fieldNames;
    private Vector fieldValues;
    private int type;

    public Entry() {
        name = "";
        fieldNames = new Vector();
        fieldValues = new Vector();
        type = 0;
    }

    /**
     * With initial set, the entry starts with type 0 and one blank field. Otherwise it starts with
     * type -1 and no fields.
     */
    public Entry(int parentId, boolean initial) {
        this.parentId = parentId;
        name = "";
        fieldNames = new Vector();
        fieldValues = new Vector();
        if (initial) {
            type = 0;
            addField("",""); //default field
        } else {
            type = -1;
        }
    }

    public final int getId() {
        return id;
    }
    
    public final void setId(int id) {
        this.id = id;
    }

    public final String getName() {
        return name;
    }
    
    public final void setName(String name) {
        // Copies the text into a new String, so a null name throws NullPointerException.
        this.name = new String(name);
    }

    public final int getParentId() {
        return parentId;
    }
    
    public final void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public final int getType() {
        return type;
    }
    
    public final void setType(int type) {
        this.type = type;
    }

    public final Vector getFieldNames() {
        Vector v1 = new Vector();
        String[] names = new String[fieldNames.size()];

        fieldNames.copyInto(names);
        for (int i = 0; i < names.length; i++) {
            v1.addElement(names[i]);
        }
        return v1;
    }

    /**
     * Replaces only the names. Names and values are paired by position, so the caller must give
     * both lists the same length, as addField does.
     */
    public final void setFieldNames(Vector fieldNames) {
        this.fieldNames = new Vector();
        String[] names = new String[fieldNames.size()];

        fieldNames.copyInto(names);
        for (int i = 0; i < names.length; i++) {
            this.fieldNames.addElement(names[i]);
        }
    }

    public final Vector getFieldValues() {
        Vector v1 = new Vector();
        String[] values = new String[fieldValues.size()];
        fieldValues.copyInto(values);
        for (int i = 0; i < values.length; i++) {
            v1.addElement(values[i]);
        }
        return v1;
    }

    public final void setFieldValues(Vector fieldValues) {
        this.fieldValues = new Vector();
        String[] values = new String[fieldValues.size()];
        fieldValues.copyInto(values);
        for (int i = 0; i < values.length; i++) {
            this.fieldValues.addElement(values[i]);
        }
    }

    /**
     * Counts names only, not values, and returns 0 when the names vector is null or empty.
     */
    public final int getFieldCount() {
        if (fieldNames == null) {
            return 0;
        } else if (fieldNames.isEmpty()) {
            return 0;
        } else {
            return fieldNames.size();
        }
    }

    public final void addField(String fieldName, String fieldValue) {
        fieldNames.addElement(new String(fieldName));
        fieldValues.addElement(new String(fieldValue));
    }

    
    /**
     * Throws ArrayIndexOutOfBoundsException for an index outside 0 to getFieldCount()-1.
     */
    public final String getFieldName(int index) {
        return (String) fieldNames.elementAt(index);
    }

    
    public final String getFieldValue(int index) {
        return (String) fieldValues.elementAt(index);
    }
}
