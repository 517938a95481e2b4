/*
 * End-to-end tests of the entry screens, each driving the app in the headless emulator through
 * Phone's helpers. firstStart wipes the stores and sets a password; press, pick and type then act
 * on whichever screen is on show, and the assertions read list rows, form fields and alert texts.
 * Because every test begins from a wiped phone, no test depends on data left by another. show
 * waits for the expected screen type before going on, which keeps each step in line with the app's
 * own event thread.
 */
package app.secretary;

import static app.secretary.Phone.*;
import static org.junit.Assert.*;

import java.util.Arrays;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;

import org.junit.Test;

/** Browse, new entry, entry detail, edit, delete and Copy As New. */
public class EntryTest {

    @Test
    public void browseListsFoldersFirstThenEntriesEachByNameWithPictures() {
        firstStart("10203040");
        newEntry("Contact", "Zed");
        newEntry("Contact", "Alice");
        newFolder("Work");
        newFolder("Bank");
        List list = show(EntryListForm.class);
        // Folders come first and each group is sorted by name, whatever the order of creation: Zed
        // and Alice were added before Work and Bank.
        assertEquals(Arrays.asList("Bank", "Work", "Alice", "Zed"), rows(list));
        for (int i = 0; i < list.size(); i++) {
            // Every row, folder or entry alike, carries an image.
            assertNotNull(list.getImage(i));
        }
        pick("Work");
        assertEquals("Work", show(EntryListForm.class).getTitle());
        press("Back");
        // Back from the folder must return the very same root list object, so identity is checked
        // rather than type.
        waitUntil(() -> current() == list, "the root list");
        pick("Alice");
        assertEquals("Alice", show(EntryDetailForm.class).getTitle());
    }

    @Test
    public void viewOnAnEmptyListSaysNoEntrySelected() {
        firstStart("10203040");
        press("View");
        // With no entries nothing is selected, and View answers with an alert instead of a detail
        // screen.
        assertEquals("No entry selected !", alertText());
    }

    @Test
    public void newEntryFromAFormIsListedUnderItsFirstField() {
        firstStart("10203040");
        press("New Entry");
        // The built-in forms, in the order they are offered.
        assertEquals(Arrays.asList("Visa", "Master", "Contact", "Email Account", "Website Login",
                "Bank Account", "Password"), rows(show(FormChooser.class)));
        pick("Website Login");
        assertEquals(Arrays.asList("Name", "URL", "Login", "Password", "Secret Answer", "Description"),
                fields(show(EntryEditForm.class)));
        // type fills text fields in order, so only Name and URL get values, and the entry is then
        // listed under the Name value.
        type("Library", "lib.example.org");
        press("Save");
        dismiss("Entry added !");
        assertEquals(Arrays.asList("Library"), rows(show(EntryListForm.class)));
    }

    @Test
    public void newEntryNeedsItsFirstFieldAndKeepsItWhenFieldsChange() {
        firstStart("10203040");
        press("New Entry");
        show(FormChooser.class);
        pick("Password");
        Form form = show(EntryEditForm.class);
        press("Save");
        // Saving with the first field blank is refused, and the edit form stays open afterwards.
        assertEquals("\"Name\" can not be blank !", alertText());
        press("OK");
        show(EntryEditForm.class);

        press("Add Field");
        show(InsertFieldForm.class);
        // OK with no field name is refused.
        press("OK");
        assertEquals("Please enter field's name !", alertText());
        press("OK");
        show(InsertFieldForm.class);
        type("Hint");
        ((javax.microedition.lcdui.ChoiceGroup) ((Form) current()).get(1)).setSelectedIndex(1, true);
        press("OK");
        dismiss("New field \"Hint\" has been added !");
        assertEquals(Arrays.asList("Name", "Password", "Hint", "Secret Answer", "Purpose", "Other"),
                fields(form));

        press("Remove Field");
        List removable = show(RemoveFieldList.class);
        // Rows read "label - [value]". Name is not offered, so five of the six fields can be
        // removed, starting with Password.
        assertEquals("Password - []", removable.getString(0));
        assertEquals(5, removable.size());
        highlight("Hint - []");
        press("Remove");
        dismiss("Field \"Hint - []\" has been removed !");
        assertEquals(Arrays.asList("Name", "Password", "Secret Answer", "Purpose", "Other"),
                fields(form));
    }

    @Test
    public void newEntryIsRefusedOnceThreeEntriesExist() {
        firstStart("10203040");
        newFolder("A");
        newFolder("B");
        newFolder("C");
        press("New Entry");
        // Three folders count toward the same limit as entries, so creating a fourth item is
        // refused.
        assertEquals("You have reached the maximum allowed entries in this edition.", alertText());
    }

    @Test
    public void detailShowsPictureNonEmptyFieldsPathAndHelp() {
        firstStart("10203040");
        newFolder("Bank");
        pick("Bank");
        show(EntryListForm.class);
        // The third value is blank, so the detail below skips that field, and A. Smith fills the
        // fourth field, Name on card.
        newEntry("Visa", "Gold", "4111", "", "A. Smith");
        pick("Gold");
        Form detail = show(EntryDetailForm.class);
        assertTrue(hasPicture(detail));
        // Each shown field is a line that starts with a newline and reads "label : value"; blank
        // fields are left out.
        assertEquals("\nCard Name : Gold\nCard # : 4111\nName on card : A. Smith", text(detail));
        press("Show Path");
        // The path starts at ROOT and runs through the folder down to the entry.
        assertEquals("ROOT->Bank->Gold", alertText());
        press("OK");
        show(EntryDetailForm.class);
        press("Help");
        assertEquals("Help :: Entry", show(HelpForm.class).getTitle());
        press("Back");
        // Back from help returns to the same detail object.
        waitUntil(() -> current() == detail, "the detail");
    }

    @Test
    public void editSavesUnderTheFirstFieldWithInsertedAndRemovedFields() {
        firstStart("10203040");
        newEntry("Contact", "Alice", "alice@example.org");
        pick("Alice");
        show(EntryDetailForm.class);
        press("Edit");
        Form edit = show(EditEntryScreen.class);
        // The first text field holds the name, and changing it changes how the entry is titled and
        // listed.
        type("Alicia");
        press("Insert Field");
        show(InsertFieldForm.class);
        type("Nick");
        press("OK");
        dismiss("New field \"Nick\" has been added !");
        // The inserted field goes in second, right after Name.
        assertEquals("Nick", fields(edit).get(1));
        // With Nick now in second place, the second value goes to Nick.
        type("Alicia", "Ali");
        press("Remove Field");
        List removable = show(RemoveFieldList.class);
        assertEquals("Nick - [Ali]", removable.getString(0));
        // Long values are cut short in these rows: the email shows as its first six characters
        // followed by an ellipsis.
        highlight("Email - [alice@...]");
        press("Remove");
        dismiss("Field \"Email - [alice@...]\" has been removed !");
        press("Save");
        dismiss("Entry Saved !");
        Form detail = show(EntryDetailForm.class);
        assertEquals("Alicia", detail.getTitle());
        // Email is gone and Nick holds Ali, while the title follows the new first value.
        assertEquals("\nName : Alicia\nNick : Ali", text(detail));
        press("Back");
        assertEquals(Arrays.asList("Alicia"), rows(show(EntryListForm.class)));
    }

    @Test
    public void changeIconAsksSavesAndKeepsTheEntryAnEntry() {
        firstStart("10203040");
        newEntry("Contact", "Alice");
        pick("Alice");
        show(EntryDetailForm.class);
        press("Edit");
        show(EditEntryScreen.class);
        type("Alicia");
        press("Change Icon");
        press("Yes");
        List icons = show(IconChooser.class);
        // Twenty icons are offered.
        assertEquals(20, icons.size());
        pick("Icon 1");
        dismiss("Icon changed and applied !");
        assertEquals("Alicia", show(EntryDetailForm.class).getTitle());
        press("Back");
        pick("Alicia");
        show(EntryDetailForm.class); // an entry still: icon 1 is not the folder picture 0
    }

    @Test
    public void deleteAsksThenRemovesThatEntryOnlyAndForGood() {
        firstStart("10203040");
        newEntry("Contact", "Alice");
        newEntry("Contact", "Bob");
        // Exit and unlock first, so the delete runs on data read back from the stores.
        exit();
        unlock("10203040");
        pick("Bob");
        show(EntryDetailForm.class);
        press("Delete");
        // No leaves the entry in place and returns to its detail.
        press("No");
        show(EntryDetailForm.class);
        press("Delete");
        press("Yes");
        dismiss("Entry deleted !");
        // Only Bob is gone.
        assertEquals(Arrays.asList("Alice"), rows(show(EntryListForm.class)));
        // the phone is switched off without Exit: the delete itself saved the data
        assertEquals(Arrays.asList("Alice"), rows(unlock("10203040")));
    }

    @Test
    public void copyAsNewAddsACopyWithItsOwnId() {
        firstStart("10203040");
        newEntry("Contact", "Alice", "alice@example.org");
        pick("Alice");
        show(EntryDetailForm.class);
        press("Copy As New");
        dismiss("Entry copied as new into current folder !");
        // A copy is named with " (copy)" appended and lands in the current folder.
        pick("Alice (copy)");
        assertEquals("\nName : Alice (copy)\nEmail : alice@example.org", text(show(EntryDetailForm.class)));
        press("Copy As New");
        dismiss("Entry copied as new into current folder !");
        // Copying a copy appends the suffix again.
        pick("Alice (copy) (copy)");
        show(EntryDetailForm.class);
        press("Delete");
        press("Yes");
        dismiss("Entry deleted !");
        // Deleting the second copy leaves both the original and the first copy, so the copies had
        // ids of their own and deletion went by id.
        assertEquals(Arrays.asList("Alice", "Alice (copy)"), rows(show(EntryListForm.class)));
    }
}
