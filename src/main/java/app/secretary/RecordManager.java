/*
 * Keeps an EntryStore in memory and stores it in two records through MobileSecretary.writeStore
 * and readStore. Record "a" holds each entry's id, parent id, name and type, and record "b"
 * holds the list returned by entries.flatten(). The constructor loads "a" and then, if "a" held a
 * nonzero count, "b"; save writes both. Every value is written as a UTF string behind a leading
 * count string.
 */
package app.secretary;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.AlertType;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreFullException;

/** Saves and loads the entries of the EntryStore in the database (RMS) */
public final class RecordManager {
    // database for saving all entries in this device
    EntryStore entries = new EntryStore();

    public RecordManager() { loadEntries(); }

    /** Saving current entries and its data into RMS */
    public final void save() {
        // Saving entries information into the database
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream daos = new DataOutputStream(baos);
            // This part reads MobileSecretary.db.entries, while the "b" part below reads this
            // object's own entries field.
            int entryCount = MobileSecretary.db.entries.count();
            // The count written is four times the number of entries, one per value. Three entries
            // write "12", and loadEntries reads 12 / 4 = 3 entries back.
            daos.writeUTF(String.valueOf(entryCount * 4));
            daos.flush();
            Entry temp;
            for (int count = 0; count < entryCount; count++) {
                temp = MobileSecretary.db.entries.getEntry(count);
                daos.writeUTF(String.valueOf(temp.getId()));
                daos.writeUTF(String.valueOf(temp.getParentId()));
                daos.writeUTF(String.valueOf(temp.getName()));
                daos.writeUTF(String.valueOf(temp.getType()));
            }
            daos.flush();

            // Test write into a temporary store to check for free space
            byte[] arrayToSave = baos.toByteArray();
            // Writing the same bytes into a temporary store first checks for space. If the store
            // is full, the temporary store is dropped, an alert shows for 25 seconds and save
            // returns before either record is written. Other errors are only printed, and the save
            // goes on.
            String storeName = "dummy";
            RecordStore store = null;
            try {
                store = RecordStore.openRecordStore(storeName, true);
                store.addRecord(arrayToSave, 0, arrayToSave.length);
                store.closeRecordStore();
                RecordStore.deleteRecordStore(storeName);
            } catch (RecordStoreFullException e) {
                try {
                    if (store != null) {
                        store.closeRecordStore();
                        RecordStore.deleteRecordStore(storeName);
                    }
                } catch (Exception ex) {
                }
                MobileSecretary.showAlert("Error", "Warning!! Not enough space" +
                " for saving/updating your data ! Your recent changes might not be saved !" +
                " Please free some space !",
                              null, AlertType.INFO, 25000);
                              return;
            }catch (Exception e) {
                e.printStackTrace();
            }
            MobileSecretary.writeStore(arrayToSave, "a");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream daos = new DataOutputStream(baos);

            // The count is the number of strings, not of groups, and loadFields reads the strings
            // back in groups of three.
            Vector savedData = entries.flatten();
            daos.writeUTF(String.valueOf(savedData.size()));
            daos.flush();
            Enumeration elements = savedData.elements();
            while (elements.hasMoreElements()) {
                daos.writeUTF((String)(elements.nextElement()));
            }
            daos.flush();
            byte[] tempArray = baos.toByteArray();
            MobileSecretary.writeStore(tempArray, "b");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadEntries() {
        // Reading data from database
        byte[] tempArray = MobileSecretary.readStore("a");
        // If there is no record "a", nothing has been saved yet, and the store stays empty.
        if (tempArray == null) {
            return; // First time running this program
        }
        DataInputStream instream =
                new DataInputStream(new ByteArrayInputStream(tempArray));
        Entry entry;
        int infoCount = 0;
        try {
            infoCount = Integer.parseInt(instream.readUTF());
            // Integer division drops any remainder, so a count of 13 still reads 3 entries. If a
            // value fails to parse, the entries read before it stay loaded.
            for (int count = 0; count < infoCount / 4; count++) {
                entry = new Entry();
                entry.setId(Integer.parseInt(instream.readUTF()));
                entry.setParentId(Integer.parseInt(instream.readUTF()));
                entry.setName(instream.readUTF());
                entry.setType(Integer.parseInt(instream.readUTF()));
                entries.add(entry);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Fields are loaded only when a nonzero count was read, so an empty "a" record, or one
        // whose count cannot be parsed, skips "b".
        if (infoCount != 0){
            loadFields();
        }
    }

    private void loadFields() {
        // Reading data from database
        byte[] tempArray = MobileSecretary.readStore("b");
        if (tempArray == null) {
            return;
        }
        DataInputStream instream =
                new DataInputStream(new ByteArrayInputStream(tempArray));
        try {
            int records = Integer.parseInt(instream.readUTF());
            String[] fieldBuffer = new String[3];
            // Each group is an entry number followed by two strings passed to updateEntry, so a
            // count of 6 reads 2 groups. The first string must parse as an int, or loading stops
            // there.
            for (int count = 0; count < records / 3; count++) {
                fieldBuffer[0] = instream.readUTF();
                fieldBuffer[1] = instream.readUTF();
                fieldBuffer[2] = instream.readUTF();
                entries.updateEntry(Integer.parseInt(fieldBuffer[0]), fieldBuffer[1],
                                    fieldBuffer[2]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
