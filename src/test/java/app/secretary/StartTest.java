/*
 * End-to-end tests of start-up: the first-run password form, the keypad unlock screen, exit, and
 * what the record stores hold after restarts. Restarts go through Phone.start, which resets the
 * app's statics as a new process would, so only what was written to the stores comes back. A few
 * tests step past the screens to call the app or its stores directly.
 */
package app.secretary;

import static app.secretary.Phone.*;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import java.util.concurrent.CountDownLatch;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import org.junit.Test;

/** Set the password, unlock, exit, and what comes back after a restart. */
public class StartTest {

    @Test
    public void firstStartSetsThePasswordAfterRefusingAMismatch() {
        wipe();
        start();
        show(PasswordForm.class);
        MobileSecretary.instance.pauseApp(); // a call comes in: nothing is open to save yet
        type("12345678", "12345679");
        press("Save");
        // The two password fields must match.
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
        // Blank is checked before length.
        assertEquals("Password cannot be blank !", alertText());
        press("OK");
        show(PasswordForm.class);
        type("1234567", "1234567");
        press("Save");
        // Seven characters is one short of the required eight.
        assertEquals("Password needs 8 characters long !", alertText());
    }

    @Test
    public void unlockOpensTheSavedData() {
        firstStart("24681357");
        newEntry("Contact", "Alice");
        // the phone is switched off before the first Exit: the new entry was saved at once
        assertEquals(Arrays.asList("Alice"), rows(unlock("24681357")));
        newFolder("Bank");
        exit();
        EntryListForm list = unlock("24681357");
        // After Exit, both the folder added since the restart and the older entry are there,
        // folder first.
        assertEquals(Arrays.asList("Bank", "Alice"), rows(list));
    }

    @Test
    public void wrongPasswordEndsTheAppAndLeavesTheDataLocked() {
        firstStart("24681357");
        newFolder("Bank");
        exit();
        start();
        // Only the last digit differs from the saved password.
        enter("24681358");
        press("OK");
        // A single wrong try ends the app at once.
        assertTrue(ended());
        // The stores were left intact, and the right password still opens them.
        assertEquals(Arrays.asList("Bank"), rows(unlock("24681357")));
    }

    @Test
    public void clearAndFewerDigitsEndTheApp() {
        firstStart("24681357");
        exit();
        start();
        // The keypad gets seven digits, then Clear, then one digit, then key code -5; the test
        // expects this short entry to end the app.
        enter("2468135");
        press("Clear");
        enter("7");
        show(PasswordCanvas.class).keyPressed(-5);
        assertTrue(ended());
    }

    @Test
    public void entriesFoldersFieldsAndFormCopiesComeBackAfterARestart() throws Exception {
        firstStart("11223344");
        newFolder("Bank");
        // Values fill the Contact form's fields in order, and the blanks are skipped in the
        // detail, so HQ shows under Office.
        newEntry("Contact", "Alice", "alice@example.org", "", "", "", "HQ");
        newEntry("Password", "Wifi", "secret");
        copyForm("Visa");
        press("Back");
        exit();
        // The stores are read as raw bytes after exit, and the email must not appear in them as
        // plain text.
        assertFalse("stores are encrypted", storedText().contains("alice@example.org"));

        EntryListForm list = unlock("11223344");
        assertEquals(Arrays.asList("Bank", "Alice", "Wifi"), rows(list));
        pick("Alice");
        assertEquals("\nName : Alice\nEmail : alice@example.org\nOffice : HQ",
                text(show(EntryDetailForm.class)));
        press("Back");
        pick("Wifi");
        assertEquals("\nName : Wifi\nPassword : secret", text(show(EntryDetailForm.class)));
        press("Back");
        show(EntryListForm.class);
        press("Form Options");
        show(FormListScreen.class);
        pick("Visa (copy)");
        // The copied form keeps all six of Visa's field labels.
        assertTrue(text(show(FormDetail.class)).contains("<Field 1> : Card Name\n<Field 2> : Card #\n"
                + "<Field 3> : Bank\n<Field 4> : Name on card\n<Field 5> : Expires\n<Field 6> : PIN\n"));
    }

    @Test
    public void exitAsksFirstAndTheNoticeShowsOnceThereAreThreeEntries() throws Exception {
        EntryListForm list = firstStart("11223344");
        newFolder("A");
        newFolder("B");
        newFolder("C");
        press("Exit");
        // The exit question is a form, not an alert, and No must bring back the very same list
        // object.
        assertEquals("Quit Mobile Secretary ?", text((Form) current()));
        press("No");
        assertSame(list, current());
        exit();
        start();
        show(PasswordCanvas.class);
        // start puts the notice on show at once and queues the list: look before the list comes
        Displayable[] first = new Displayable[1];
        CountDownLatch done = new CountDownLatch(1);
        Display.getDisplay(MobileSecretary.instance).callSerially(() -> {
            // Running start on the display thread means no queued screen change can run before the
            // current screen is read.
            MobileSecretary.start("11223344");
            first[0] = current();
            done.countDown();
        });
        done.await();
        assertEquals("Free Edition", first[0].getTitle());
        assertEquals(NOTICE, ((Alert) first[0]).getString());
    }

    @Test
    public void storesReadWithAnotherPasswordGiveNothing() {
        firstStart("11223344");
        newEntry("Contact", "Alice");
        exit();
        // Setting the static password changes the key the stores are read with, without going
        // through any screen.
        MobileSecretary.password = "11223345";
        // Under the wrong password no entry is read back, yet the form store still gives seven
        // forms.
        assertEquals(0, new RecordManager().entries.count());
        assertEquals(7, new FormStore().getTemplates().size());
    }

    /** The bytes of every record store on the phone, as text. */
    private static String storedText() throws Exception {
        StringBuilder text = new StringBuilder();
        // Only the suite- folders under the emulator home are read. ISO-8859-1 maps each byte to
        // one char, so any plain-text value would show up unchanged.
        for (File suite : HOME.listFiles((dir, name) -> name.startsWith("suite-"))) {
            for (File store : suite.listFiles()) {
                text.append(new String(Files.readAllBytes(store.toPath()), "ISO-8859-1"));
            }
        }
        return text.toString();
    }
}
