/*
 * Persists entries and their field rows as two records and reloads them into its own EntryStore
 * when it is constructed. saveAll writes record "a" as a count header followed by four UTF strings
 * per entry, then record "b" as a count header followed by the strings from store.flatten().
 * loadEntries reads "a" back in the same order. When that header was nonzero, loadFields replays
 * record "b" through store.updateEntry. Every number is stored as its decimal string and read back
 * with Integer.parseInt.
 */
package app.secretary;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Enumeration;
import java.util.Vector;

public final class EntryStorage {

    EntryStore store = new EntryStore();

    public EntryStorage() {
        loadEntries();
    }

    // record "a": entries as (id, parent id, name, icon); record "b": field triples
    public final void saveAll() {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            // Entries are read through MobileSecretary.db, but field rows through this
            // instance's store. The two match only when that store is MobileSecretary.db.entries.
            int count = MobileSecretary.db.entries.count();
            int cc = 0; Entry entry = null;
            // The header counts strings, not entries: 3 entries write "12", and loadEntries reads
            // back 12 / 4 = 3.
            dos.writeUTF(String.valueOf(count * 4));
            dos.flush();
            while (cc < count) {
                entry = MobileSecretary.db.entries.getEntry(cc);
                dos.writeUTF(String.valueOf(entry.getId()));
                dos.writeUTF(String.valueOf(entry.getParentId()));
                dos.writeUTF(String.valueOf(entry.getName()));
                dos.writeUTF(String.valueOf(entry.getType()));
                cc++;
            }
            dos.flush();
            MobileSecretary.writeStore(baos.toByteArray(), "a");
        }
        catch (Exception excp) {
            excp.printStackTrace();
        }
        // A separate try block, so a failure while writing record "a" still lets record "b" be
        // written.
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            Vector rows = store.flatten();
            dos.writeUTF(String.valueOf(rows.size()));
            dos.flush();
            for(Enumeration e = rows.elements(); e.hasMoreElements();)
                dos.writeUTF((String)e.nextElement());
            dos.flush();
            MobileSecretary.writeStore(baos.toByteArray(), "b");
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadEntries() {
        byte data[] = MobileSecretary.readStore("a");
        // With no stored record the store stays empty and record "b" is never read.
        if (data == null)
            return;
        DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
        int len = 0;
        try {
            int c = 0; Entry entry = null;
            len = Integer.parseInt(dis.readUTF());
            while (c < len / 4) {
                entry = new Entry();
                // Values must be read in the order saveAll wrote them: id, parent id, name, type.
                entry.setId(Integer.parseInt(dis.readUTF()));
                entry.setParentId(Integer.parseInt(dis.readUTF()));
                entry.setName(dis.readUTF());
                entry.setType(Integer.parseInt(dis.readUTF()));
                store.add(entry);
                c++;
            }
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
        // len stays 0 when the header reads 0 or fails to parse, so fields are skipped. An error
        // partway through the loop keeps the entries already added and still loads fields.
        if (len != 0)
            loadFields();
    }
    
    private void loadFields() {
        byte raw[] = MobileSecretary.readStore("b");
        if (raw == null)
            return;
        DataInputStream dis = new DataInputStream(new ByteArrayInputStream(raw));
        try {
            int count = 0; int len = Integer.parseInt(dis.readUTF());
            String[] d = new String[3];
            // The header counts strings, so len / 3 triples are read; the first of each must parse
            // as an int.
            while (count < len / 3) {
                d[0] = dis.readUTF();
                d[1] = dis.readUTF();
                d[2] = dis.readUTF();
                store.updateEntry(Integer.parseInt(d[0]), d[1], d[2]);
                count++;
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
