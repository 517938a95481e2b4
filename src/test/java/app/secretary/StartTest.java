package app.secretary;

import static app.secretary.Phone.*;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.microedition.lcdui.Form;

import org.junit.Test;

/** Jobs 1, 2, 17 and 18: set the password, unlock, exit, and what comes back after a restart. */
public class StartTest {

    @Test
    public void firstStartSetsThePasswordAfterRefusingAMismatch() {
        wipe();
        start();
        show(PasswordForm.class);
        type("12345678", "12345679");
        press("Save");
        assertEquals("Password miss match !", alertText());
        press("OK");
        show(PasswordForm.class);
        type("12345678", "12345678");
        press("Save");
        assertEquals("Mobile Secretary", after("Password Saved !", EntryListForm.class).getTitle());
    }

    @Test
    public void passwordFormRefusesBlankAndShortPasswords() {
        wipe();
        start();
        show(PasswordForm.class);
        press("Save");
        assertEquals("Password cannot be blank !", alertText());
        press("OK");
        show(PasswordForm.class);
        type("1234567", "1234567");
        press("Save");
        assertEquals("Password needs 8 characters long !", alertText());
    }

    @Test
    public void unlockOpensTheSavedData() {
        firstStart("24681357");
        newFolder("Bank");
        exit();
        EntryListForm list = unlock("24681357");
        assertEquals(Arrays.asList("Bank"), rows(list));
    }

    @Test
    public void wrongPasswordEndsTheAppAndLeavesTheDataLocked() {
        firstStart("24681357");
        newFolder("Bank");
        exit();
        start();
        PasswordCanvas canvas = show(PasswordCanvas.class);
        for (char c : "24681358".toCharArray()) {
            canvas.keyPressed(c);
        }
        press("OK");
        assertTrue(ended());
        assertEquals(Arrays.asList("Bank"), rows(unlock("24681357")));
    }

    @Test
    public void clearAndFewerDigitsEndTheApp() {
        firstStart("24681357");
        exit();
        start();
        PasswordCanvas canvas = show(PasswordCanvas.class);
        for (char c : "2468135".toCharArray()) {
            canvas.keyPressed(c);
        }
        press("Clear");
        canvas.keyPressed('7');
        canvas.keyPressed(-5);
        assertTrue(ended());
    }

    @Test
    public void entriesFoldersFieldsAndFormCopiesComeBackAfterARestart() throws Exception {
        firstStart("11223344");
        newFolder("Bank");
        newEntry("Contact", "Alice", "alice@example.org");
        press("Form Options");
        show(FormListScreen.class);
        pick("Visa");
        show(FormDetail.class);
        press("Copy as New Form");
        after("Form \"Visa\" has been copied as new form !", FormListScreen.class);
        press("Back");
        exit();
        assertFalse("stores are encrypted", storedText().contains("alice@example.org"));

        EntryListForm list = unlock("11223344");
        assertEquals(Arrays.asList("Bank", "Alice"), rows(list));
        pick("Alice");
        Form detail = show(EntryDetailForm.class);
        assertTrue(((javax.microedition.lcdui.StringItem) detail.get(1)).getText()
                .contains("Email : alice@example.org"));
        press("Back");
        show(EntryListForm.class);
        press("Form Options");
        assertTrue(rows(show(FormListScreen.class)).contains("Visa (copy)"));
    }

    /** The bytes of every record store on the phone, as text. */
    private static String storedText() throws Exception {
        StringBuilder text = new StringBuilder();
        for (File suite : HOME.listFiles((dir, name) -> name.startsWith("suite-"))) {
            for (File store : suite.listFiles()) {
                text.append(new String(Files.readAllBytes(store.toPath()), "ISO-8859-1"));
            }
        }
        return text.toString();
    }
}
