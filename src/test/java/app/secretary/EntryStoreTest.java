/*
 * Unit tests on EntryStore alone, without the emulator. addWithId must fill the lowest unused id
 * counting from one, and remove and findById must match entries by id rather than by object or
 * list position.
 */
package app.secretary;

import static org.junit.Assert.*;

import org.junit.Test;

/** The rules of the entry store that every screen rests on: ids and removal by id. */
public class EntryStoreTest {

    /**
     * Builds a bare entry with only id and name set, which is all these store tests read.
     */
    private static Entry entry(int id, String name) {
        Entry e = new Entry();
        e.setId(id);
        e.setName(name);
        return e;
    }

    @Test
    public void newEntryGetsTheLowestFreeIdFromOne() {
        EntryStore store = new EntryStore();
        store.add(entry(1, "a"));
        store.add(entry(2, "b"));
        store.add(entry(4, "d"));
        // Ids 1, 2 and 4 are taken, so the gap at 3 is filled first and the id 0 passed in is
        // replaced.
        Entry e = entry(0, "new");
        store.addWithId(e);
        assertEquals(3, e.getId());
        // With 1 to 4 now all taken, the next free id is 5.
        store.addWithId(e = entry(0, "next"));
        assertEquals(5, e.getId());
    }

    @Test
    public void removeAndFindGoByIdNotByPositionAndFindNoOtherEntry() {
        EntryStore store = new EntryStore();
        store.add(entry(7, "seven"));
        store.add(entry(3, "three"));
        store.add(entry(5, "five"));
        assertEquals("five", store.findById(5).getName());
        assertNull(store.findById(4));
        // A different object carrying id 3 still removes the stored "three", leaving seven and
        // five in the order they were added.
        store.remove(entry(3, "another object with id 3"));
        assertEquals(2, store.count());
        assertEquals("seven", store.getEntry(0).getName());
        assertEquals("five", store.getEntry(1).getName());
    }
}
