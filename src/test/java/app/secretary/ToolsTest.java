/*
 * Drives the app's Tools screens through the static helpers of Phone: pressing commands, picking
 * list rows and typing into forms, then checking the alerts and screens that follow. The tests
 * cover changing the password, search, export to ms.xat under ROOT_C, import of that file with a
 * password, and the Help and About screens. Export and import share that one file, which the tests
 * also read or write directly with CipherHelper to check or forge its encrypted bytes. The private
 * helpers export, importFile and browseImportToC walk the menus in a fixed order, naming through
 * show the screen expected before each next action.
 */
package app.secretary;

import static app.secretary.Phone.*;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.Test;

import vellavik.CipherHelper;

/** Change password, search, export, import, help and about. */
public class ToolsTest {

    @Test
    public void changedPasswordUnlocksTheKeptData() {
        firstStart("11112222");
        newFolder("Bank");
        press("Tools");
        show(ToolsMenu.class);
        pick("Change Password");
        show(PasswordForm.class);
        // Both fields hold the same 8-character value, which passes every check tested in the next
        // method.
        type("33334444", "33334444");
        press("Update");
        dismiss("Application Setting Updated !");
        // the phone is switched off without Exit: Update itself saved the data
        assertEquals(Arrays.asList("Bank"), rows(unlock("33334444")));
    }

    @Test
    public void changePasswordRefusesMismatchBlankAndShort() {
        firstStart("11112222");
        press("Tools");
        show(ToolsMenu.class);
        pick("Change Password");
        show(PasswordForm.class);
        // The checks are met in this order: differing fields, then blank, then fewer than 8
        // characters ("333" has 3); after each refusal is dismissed the form is back on show for
        // the next try.
        type("33334444", "33334445");
        press("Update");
        dismiss("Password miss match !");
        show(PasswordForm.class);
        type("", "");
        press("Update");
        dismiss("Password cannot be blank !");
        show(PasswordForm.class);
        type("333", "333");
        press("Update");
        dismiss("Password need 8 characters long !");
    }

    @Test
    public void searchNeedsAValueAndIsRefusedInThisEdition() {
        firstStart("11112222");
        press("Tools");
        show(ToolsMenu.class);
        pick("Search Entry");
        show(SearchForm.class);
        // Search is pressed with the field still empty, so the empty-value alert comes before the
        // edition check.
        press("Search");
        assertEquals("Please enter something to search !", alertText());
        press("OK");
        show(SearchForm.class);
        type("Alice");
        press("Search");
        assertEquals("This function is not allowed is this edition.", alertText());
    }

    @Test
    public void exportWithNoEntriesIsRefused() {
        firstStart("11112222");
        press("Tools");
        show(ToolsMenu.class);
        pick("Export / Import Data");
        show(ExportImportMenu.class);
        pick("Export TO File");
        dismiss("No entry to export !");
    }

    @Test
    public void exportWritesTheFirstEntryEncryptedAndImportReadsItBackWithItsPassword()
            throws Exception {
        firstStart("11112222");
        newEntry("Contact", "Alice", "alice@example.org");
        // Bob is added second so the decrypted export can show that only the first entry was
        // written.
        newEntry("Contact", "Bob");
        export();
        byte[] file = Files.readAllBytes(new File(ROOT_C, "ms.xat").toPath());
        // ISO-8859-1 maps each byte to one char, so a plain-text "Alice" anywhere in the file
        // would be found.
        assertFalse(new String(file, "ISO-8859-1").contains("Alice"));
        String xml = new String(new CipherHelper("11112222").decrypt(file), "ISO-8859-1");
        assertTrue(xml.contains("<name>Alice</name>"));
        assertFalse("this edition exports the first entry", xml.contains("Bob"));

        // The password is changed before the import, so the import must use 11112222, the password
        // the file was locked with, not the current one.
        press("Tools");
        show(ToolsMenu.class);
        pick("Change Password");
        show(PasswordForm.class);
        type("55556666", "55556666");
        press("Update");
        dismiss("Application Setting Updated !");
        importFile("11112222");
        assertEquals("Data has been imported successfully ! Select OK to continue.",
                waitForText("Data has been imported"));
        press("OK");
        // Only Alice is listed afterwards: the import replaces the data and Bob is gone.
        assertEquals(Arrays.asList("Alice"), rows(show(EntryListForm.class)));
        pick("Alice");
        assertEquals("\nName : Alice\nEmail : alice@example.org", text(show(EntryDetailForm.class)));
    }

    @Test
    public void importKeepsTheFirstEntryOfTheFileInPlaceOfTheData() throws Exception {
        firstStart("11112222");
        newFolder("Old");
        highlight("Old");
        press("Folder Options");
        show(FolderOptionsList.class);
        // Something is put in the clipboard before the import, so the check below can see that the
        // clipboard is cleared with the old data.
        pick("Mark Cut \"Old\"");
        dismiss("\"Old\" has been cut into clipboard !");
        // the first entry has a picture number with no picture and a name that is not ASCII
        String entry = "<entry><id>%d</id><parent>0</parent><image>%d</image><name>%s</name>"
                + "<fields><field><name>Name</name><data>%s</data></field>"
                + "<field><name>Note</name><data>bin</data></field></fields></entry>";
        // The first entry has id 5, picture 99 and name "Müll"; the second, "Door", must not show
        // up after import.
        String xml = "<entries>" + String.format(entry, 5, 99, "M\u00fcll", "M\u00fcll")
                + String.format(entry, 2, 2, "Door", "Door") + "</entries>";
        // The XML is encoded as UTF-8 and locked with the first-start password, as an export would
        // be.
        Files.write(new File(ROOT_C, "ms.xat").toPath(),
                new CipherHelper("11112222").encrypt(xml.getBytes("UTF-8")));
        importFile("11112222");
        waitForText("Data has been imported");
        press("OK");
        assertEquals(Arrays.asList("M\u00fcll"), rows(show(EntryListForm.class)));
        assertFalse("what was cut went with the old data", labels().toString().contains("Paste"));
        pick("M\u00fcll");
        assertEquals("\nName : M\u00fcll\nNote : bin", text(show(EntryDetailForm.class)));
        // Saving the entry without changes must keep its non-ASCII name and its fields as
        // imported.
        press("Edit");
        show(EditEntryScreen.class);
        press("Save");
        dismiss("Entry Saved !");
        assertEquals("\nName : M\u00fcll\nNote : bin", text(show(EntryDetailForm.class)));
    }

    @Test
    public void aFolderThatCannotBeListedLeavesTheImportBrowserInTheFolderAbove() {
        firstStart("11112222");
        File gone = new File(ROOT_C, "gone");
        // The folder exists while the browser lists c/, so it can be highlighted, and it is
        // removed only just before Browse tries to open it.
        assertTrue(gone.mkdir());
        browseImportToC();
        highlight("gone/");
        assertTrue(gone.delete());
        press("Browse");
        assertEquals("Unable to open the selected directory, please try again !", alertText());
        press("OK");
        FileBrowserList list = show(FileBrowserList.class);
        // The refusal leaves the browser in c/, with the up-directory row still there to
        // highlight.
        assertEquals("Import From: c/", list.getTitle());
        highlight("Up Directory..");
    }

    @Test
    public void importWithAWrongPasswordOrOfAFileThatIsGoneIsRefused() throws Exception {
        firstStart("11112222");
        newEntry("Contact", "Alice");
        export();
        // The emulator puts an alert on show at once, but queues other screens: the file comes
        // through a pipe once the import screen is on show, or that screen could cover the alert.
        File file = new File(ROOT_C, "ms.xat");
        byte[] bytes = Files.readAllBytes(file.toPath());
        assertTrue(file.delete());
        // The file is replaced by a named pipe of the same name; mkfifo must exit with 0.
        assertEquals(0, new ProcessBuilder("mkfifo", file.getPath()).start().waitFor());
        importFile("99998888");
        show(FileImportForm.class);
        // Writing to the pipe blocks until the import opens it for reading, then feeds it the
        // exported bytes.
        Files.write(file.toPath(), bytes);
        // 99998888 is not the export password, so decryption fails and this combined message
        // appears.
        assertEquals("Unable to import the selected file \"c/ms.xat\", either password error or "
                + "invalid file.\nPlease try again !", alertText());
        press("OK");
        show(PasswordRequestForm.class);
        // With the file deleted, the second try cannot open it at all and gets the shorter
        // message.
        assertTrue(file.delete());
        // Here the alert comes before the import screen: the queue waits until the alert is up.
        String[] alert = new String[1];
        // callSerially puts the read in the display queue behind the alert, so it runs once the
        // alert is up.
        Display.getDisplay(MobileSecretary.instance).callSerially(() -> {
            try {
                alert[0] = alertText();
            } catch (AssertionError e) {
                alert[0] = e.getMessage(); // the queue must go on
            }
        });
        press("Start Now");
        assertEquals("Unable to import the selected file \"c/ms.xat\", please try again !", alert[0]);
    }

    @Test
    public void helpAndAboutReturnToTheList() {
        EntryListForm list = firstStart("11112222");
        press("Help");
        assertTrue(text(show(HelpScreen.class)).startsWith("<<Introduction>>"));
        press("Back");
        // Back must return to the very same list object, not a new one.
        waitUntil(() -> current() == list, "the list");
        press("About");
        assertTrue(text(show(AboutForm.class)).contains("Version 3.5"));
        press("Back");
        waitUntil(() -> current() == list, "the list");
    }

    /** Tools, Export / Import Data, Export TO File, c/, Start Export Here, OK. */
    private static void export() {
        press("Tools");
        show(ToolsMenu.class);
        pick("Export / Import Data");
        show(ExportImportMenu.class);
        pick("Export TO File");
        show(FileBrowser.class);
        highlight("c/");
        press("Browse");
        // Browse opens the folder asynchronously, so the title is polled until it names c/.
        waitUntil(() -> "Export To: c/".equals(current().getTitle()), "the folder c/");
        press("Start Export Here");
        assertEquals("Data has been exported to \"c/ms.xat\" and locked with your current password !"
                + " Select OK to continue.", waitForText("Data has been exported"));
        press("OK");
        show(EntryListForm.class);
    }

    /** Tools, Export / Import Data, Import FROM File, c/ms.xat, the password, Start Now. */
    private static void importFile(String password) {
        // The browser is left in c/, where the export helper puts ms.xat.
        browseImportToC();
        highlight("ms.xat");
        press("Import Selected File");
        show(PasswordRequestForm.class);
        type(password);
        press("Start Now");
    }

    /** Tools, Export / Import Data, Import FROM File, c/: the import browser in c/ on show. */
    private static void browseImportToC() {
        press("Tools");
        show(ToolsMenu.class);
        pick("Export / Import Data");
        show(ExportImportMenu.class);
        pick("Import FROM File");
        show(FileBrowserList.class);
        highlight("c/");
        press("Browse");
        waitUntil(() -> "Import From: c/".equals(current().getTitle()), "the folder c/");
    }

    /** Waits for the form on show to end with a text that starts so, and returns that text. */
    private static String waitForText(String start) {
        // Polls until a Form is on show whose text contains start; the alert text may begin with
        // other characters, such as a leading newline.
        waitUntil(() -> current() instanceof Form && text((Form) current()).contains(start), start);
        String text = text((Form) current());
        // The text is cut at the first occurrence, so "x Data has been exported …" with start
        // "Data has been exported" returns "Data has been exported …".
        return text.substring(text.indexOf(start));
    }
}
