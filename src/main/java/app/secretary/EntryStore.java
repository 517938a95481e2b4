/*
 * Keeps entries in a Vector in insertion order, using each entry's id for
 * addWithId, findById and remove. getEntries hands out the live Vector, not a copy.
 */
package app.secretary;

import java.util.Enumeration;
import java.util.Vector;

public final class EntryStore {

	private Vector entries=new Vector();
	
	public final void add(Entry entry){
		entries.addElement(entry);
	}
	
	// Keeps only the first entry of the given list
	public final void setEntries(Vector entries){
		
		this.entries = new Vector();
		this.entries.addElement(((Entry)entries.elementAt(0)));
	}
	
	// Assigns the lowest unused id (starting at 1) before adding
	public final void addWithId(Entry entry){
		
		// For example, with ids 1, 2 and 4 the check finds 1, then 2, then misses 3, so the entry
		// gets 3. The whole list is rescanned for every candidate.
		boolean found = true;
		int i = 1;
		while (i <= 99999){
			
			found = false;
			for (Enumeration e = entries.elements(); e.hasMoreElements();){
				
				Entry currentEntry = (Entry)e.nextElement();
				if (currentEntry.getId()==i){
					
					found = true;
					break;
				}
			}
			
			if (found){
				i++;
			}
			else{
				break;
			}
		}
		
		entry.setId(i);
		this.add(entry);
	}
	
	public final Vector getEntries(){
		return entries;
	}
	
	public final Entry getEntry(int index){		
		return (Entry)entries.elementAt(index);
	}
	
	public final Entry findById(int id){
		
		Entry entry = null;
		
		for (Enumeration e = entries.elements(); e.hasMoreElements();){
			
			entry = (Entry)e.nextElement();
			
			// Stops at the first entry whose id matches; with no match there is no entry.
			if (entry.getId() == id) return entry;
		}
		
		return null;
	}
	public final int count(){		
		return entries.size();
	}
	
	public final void updateEntry(int index, String fieldName, String fieldValue){

		Entry entry = (Entry)entries.elementAt(index);

		// Delegates to addField on the entry at that position.
		entry.addField(fieldName, fieldValue);

	}

	// Returns entry index, field name and field value as consecutive triples
	public final Vector flatten(){

		Vector flattenEntry = new Vector();

		// i is the entry's position in the Vector, not its id: for two fields on the second entry
		// the output is "1", name, value, "1", name, value.
		int i = 0;
		for(Enumeration e = entries.elements(); e.hasMoreElements();){

			Entry entry = (Entry)e.nextElement();

			for(int j = 0; j < entry.getFieldCount(); j++){

				flattenEntry.addElement(String.valueOf(i));
				flattenEntry.addElement(entry.getFieldName(j));
				flattenEntry.addElement(entry.getFieldValue(j));

			}

			i++;

		}

		return flattenEntry;

	}
	
	public final void remove(Entry entry){
		
		Entry currentEntry = null;
		int i = 0;
		for(Enumeration e = entries.elements(); e.hasMoreElements();){
			
			currentEntry = (Entry)e.nextElement();
			
			// Entries are matched by id, not by reference.
			if (currentEntry.getId() == entry.getId()) 
				break;
			else
				i++;
		}
		
		entries.removeElementAt(i);
	}
	
	public final void replaceEntry(Entry oldEntry, Entry newEntry){
		entries.setElementAt(newEntry, entries.indexOf(oldEntry));
	}

}
