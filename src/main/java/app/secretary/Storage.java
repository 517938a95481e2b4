/*
 * Stores entries in two records. Record "a" holds a count string followed by four UTF strings per
 * entry (index, entry id, name, icon), where the count is the number of strings, that is entries ×
 * 4. Record "b" holds a string count followed by field data read in triples: an integer key and
 * two strings, each triple applied through updateEntry. loadEntries reads "a" and then calls
 * loadFields only if the count was nonzero. save writes entries from
 * MobileSecretary.database.entryStore and fields from this object's own entryStore, each record in
 * its own try block.
 */
package app.secretary;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Enumeration;
import java.util.Vector;

/** Storage */
public class Storage {

  /**
   * Filled by the constructor from the stored records.
   */
  EntryStore entryStore;

  public Storage() {
    entryStore = new EntryStore();
    loadEntries();
  }

  private void loadEntries() {
    // Without record "a" nothing is loaded, and fields are skipped as well.
    byte[] b = MobileSecretary.loadRecord("a");
    if (b == null)
      return;
    ByteArrayInputStream bais = new ByteArrayInputStream(b);
    DataInputStream dis = new DataInputStream(bais);
    int count = 0;
    try {
      // The count is the number of strings, so it is divided by 4; for example "12" gives 3
      // entries.
      count = Integer.parseInt(dis.readUTF());
      for (int i = 0; i < (count / 4); i ++) {
        FormEntry entry = new FormEntry();
        entry.setIndex(Integer.parseInt(dis.readUTF()));
        entry.setEntryId(Integer.parseInt(dis.readUTF()));
        entry.setName(dis.readUTF());
        entry.setIcon(Integer.parseInt(dis.readUTF()));
        entryStore.appendEntry(entry);
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    // count stays 0 when the first read fails, which also skips the fields.
    if (count != 0)
      loadFields();
  }

  private void loadFields() {
    byte[] b = MobileSecretary.loadRecord("b");
    if (b == null)
      return;
    ByteArrayInputStream bais = new ByteArrayInputStream(b);
    DataInputStream dis = new DataInputStream(bais);
    try {
      // The size is a string count read in groups of three; for example "9" gives 3 triples, and
      // any remainder is ignored.
      int size = Integer.parseInt(dis.readUTF());
      String[] fieldData = new String[3];
      for (int j = 0; j < size / 3; j ++) {
        fieldData[0] = dis.readUTF();
        fieldData[1] = dis.readUTF();
        fieldData[2] = dis.readUTF();
        entryStore.updateEntry(Integer.parseInt(fieldData[0]), fieldData[1], fieldData[2]);
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void save() {
    // Save entries
    try {
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      DataOutputStream dos = new DataOutputStream(baos);
      int entryCount = MobileSecretary.database.entryStore.getCount();
      // Written as text, as entryCount × 4, to match the division in loadEntries.
      dos.writeUTF(String.valueOf(entryCount * 4));  // metadata
      dos.flush();
      FormEntry entry = new FormEntry();
      for (int i = 0; i < entryCount; i ++) {
        entry = MobileSecretary.database.entryStore.getEntry(i);
        dos.writeUTF(String.valueOf(entry.getIndex()));
        dos.writeUTF(String.valueOf(entry.getEntryId()));
        // String.valueOf turns a null name into the text "null".
        dos.writeUTF(String.valueOf(entry.getName()));
        dos.writeUTF(String.valueOf(entry.getIcon()));
      }
      dos.flush();
      byte[] b = baos.toByteArray();
      MobileSecretary.app.saveRecord(b, "a");
    }
    catch (Exception e) {
      e.printStackTrace();
    }

    // Save entry fields
    try {
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      DataOutputStream dos = new DataOutputStream(baos);
      Vector exportedData = entryStore.exportFields();
      // The loader reads these strings back in threes, so only a multiple of three strings is
      // restored in full.
      dos.writeUTF(String.valueOf(exportedData.size()));  // metadata
      dos.flush();
      for (Enumeration e = exportedData.elements(); e.hasMoreElements(); ) {
        dos.writeUTF((String)e.nextElement());
      }
      dos.flush();
      byte[] b = baos.toByteArray();
      MobileSecretary.app.saveRecord(b, "b");
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
}
