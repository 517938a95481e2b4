/*
 * End-to-end tests of cut and paste and of the folder options menu, each on a freshly wiped phone
 * through Phone's helpers. Cut marks one item, and list screens then offer a paste command named
 * after it. The tests check where paste is refused and that deleting the cut item leaves nothing
 * to paste. The last test creates, renames and deletes a folder, then uses export to show that
 * nothing stored under it survived.
 */
package app.secretary;

import static app.secretary.Phone.*;
import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

/** Cut and paste, and the folder options. */
public class FolderTest {

    @Test
    public void cutEntryIsPastedIntoAnotherFolder() {
        firstStart("13572468");
        newFolder("Bank");
        newEntry("Contact", "Alice");
        pick("Alice");
        show(EntryDetailForm.class);
        press("Mark Cut");
        dismiss("\"Alice\" has been cut into clipboard !");
        pick("Bank");
        show(EntryListForm.class);
        // The paste command's label carries the cut item's name.
        press("Paste \"Alice\" Here");
        assertEquals("\"Alice\" has been paste into current folder !", alertText());
        press("OK");
        assertEquals(Arrays.asList("Alice"), rows(show(EntryListForm.class)));
        press("Back");
        // After the paste, Alice has left the root, which now holds only Bank.
        assertEquals(Arrays.asList("Bank"), rows(show(EntryListForm.class)));
    }

    @Test
    public void pasteIsRefusedIntoTheSameFolderAndIntoTheCutFolderOrBelowIt() {
        firstStart("13572468");
        newFolder("Bank");
        // Folder options act on the highlighted row, so Bank is highlighted rather than picked.
        highlight("Bank");
        press("Folder Options");
        show(FolderOptionsList.class);
        pick("Mark Cut \"Bank\"");
        dismiss("\"Bank\" has been cut into clipboard !");
        // Bank sits in the root, so pasting it into the root is refused as the same folder.
        press("Paste \"Bank\" Here");
        assertEquals("You are trying to paste into same folder !", alertText());
        press("OK");
        pick("Bank");
        show(EntryListForm.class);
        // Pasting a folder into itself is refused.
        press("Paste \"Bank\" Here");
        assertEquals("Illegal paste !", alertText());
        press("OK");
        newFolder("Cards");
        pick("Cards");
        show(EntryListForm.class);
        // Cards lies below Bank, so this paste is refused as well.
        press("Paste \"Bank\" Here");
        assertEquals("Illegal paste !", alertText());
    }

    @Test
    public void deletingTheCutEntryOrItsFolderLeavesNothingToPaste() {
        firstStart("13572468");
        newFolder("Bank");
        pick("Bank");
        show(EntryListForm.class);
        newEntry("Contact", "Alice");
        pick("Alice");
        show(EntryDetailForm.class);
        press("Mark Cut");
        dismiss("\"Alice\" has been cut into clipboard !");
        pick("Alice");
        show(EntryDetailForm.class);
        press("Delete");
        press("Yes");
        dismiss("Entry deleted !");
        press("Back");
        // The paste command is still offered with the deleted entry's name, but pressing it finds
        // nothing to paste.
        show(EntryListForm.class);
        press("Paste \"Alice\" Here");
        assertEquals("No entry to paste !", alertText());
        press("OK");
        pick("Bank");
        newEntry("Contact", "Bob");
        pick("Bob");
        show(EntryDetailForm.class);
        press("Mark Cut");
        dismiss("\"Bob\" has been cut into clipboard !");
        press("Back");
        highlight("Bank");
        press("Folder Options");
        show(FolderOptionsList.class);
        pick("Delete \"Bank\"");
        press("Yes");
        dismiss("Folder \"Bank\" has been deleted !");
        // Once the folder holding the cut entry is deleted, no command label mentions Paste any
        // more.
        assertFalse(labels().toString().contains("Paste"));
    }

    @Test
    public void folderIsCreatedRenamedAndDeletedWithAllInside() {
        firstStart("13572468");
        press("Folder Options");
        show(FolderOptionsList.class);
        pick("Create New Folder");
        show(EnterDataScreen.class);
        // An empty folder name is refused.
        press("OK");
        assertEquals("Please enter folder's name !", alertText());
        press("OK");
        show(EnterDataScreen.class);
        type("Personal");
        press("OK");
        dismiss("Folder \"Personal\" has been created !");

        highlight("Personal");
        press("Folder Options");
        show(FolderOptionsList.class);
        // In the menu row the folder name is cut to six characters followed by an ellipsis.
        pick("Rename \"Person...\"");
        show(EnterDataScreen.class);
        type("Home");
        press("OK");
        // The alert names both the old and the new folder name.
        dismiss("Folder \"Personal\" has been renamed to \"Home\" !");
        assertEquals(Arrays.asList("Home"), rows(show(EntryListForm.class)));

        pick("Home");
        show(EntryListForm.class);
        newFolder("Keys");
        pick("Keys");
        show(EntryListForm.class);
        // Alice sits two levels down, in Keys inside Home.
        newEntry("Contact", "Alice");
        press("Back");
        press("Back");
        show(EntryListForm.class);
        highlight("Home");
        press("Folder Options");
        show(FolderOptionsList.class);
        pick("Delete \"Home\"");
        press("Yes");
        dismiss("Folder \"Home\" has been deleted !");
        // Deleting Home empties the root list.
        assertEquals(Collections.emptyList(), rows(show(EntryListForm.class)));
        press("Tools");
        show(ToolsMenu.class);
        pick("Export / Import Data");
        show(ExportImportMenu.class);
        // Export counts entries anywhere in the stores, so its refusal shows that Keys and Alice
        // went together with Home.
        pick("Export TO File");
        dismiss("No entry to export !"); // nothing is left below either
    }
}
