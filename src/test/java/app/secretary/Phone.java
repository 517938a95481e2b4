package app.secretary;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.launcher.Launcher;

/**
 * Test helper: the phone. Starts the MIDlet in headless MicroEmulator, with record stores and file
 * roots under the test JVM's user.home, and drives the screen on show as a user would.
 */
final class Phone {

    static final File HOME = new File(System.getProperty("user.home"), ".microemulator");
    static final File ROOT_C = new File(HOME, "filesystem/c");

    /** Makes a phone that never ran the app: no record stores, empty file roots. */
    static void wipe() {
        delete(HOME);
        ROOT_C.mkdirs();
        new File(HOME, "filesystem/e").mkdirs();
    }

    private static void delete(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                delete(c);
            }
        }
        f.delete();
    }

    /** Starts the MIDlet; its statics are reset first, as a new process loads them. */
    static void start() {
        MobileSecretary.password = null;
        MobileSecretary.clipboardIndex = -1;
        MobileSecretary.db = null;
        MobileSecretary.templates = null;
        Headless.main(new String[] {"--rms", "file", "--impl", "org.microemu.cldc.file.FileSystem",
                "--appclassloader", "system", "app.secretary.MobileSecretary"});
    }

    /** Starts the MIDlet on a wiped phone and sets the password: the root list on show. */
    static EntryListForm firstStart(String password) {
        wipe();
        start();
        show(PasswordForm.class);
        type(password, password);
        press("Save");
        return after("Password Saved !", EntryListForm.class);
    }

    /** Folder Options, Create New Folder, the name, OK: the list on show. */
    static void newFolder(String name) {
        EntryListForm list = show(EntryListForm.class);
        press("Folder Options");
        show(FolderOptionsList.class);
        pick("Create New Folder");
        show(EnterDataScreen.class);
        type(name);
        press("OK");
        dismiss("Folder \"" + name + "\" has been created !");
        waitUntil(() -> current() == list, "the list");
    }

    /** New Entry, the form, the values, Save: the new list on show. */
    static EntryListForm newEntry(String form, String... values) {
        show(EntryListForm.class);
        press("New Entry");
        show(FormChooser.class);
        pick(form);
        show(EntryEditForm.class);
        type(values);
        press("Save");
        dismiss("Entry added !");
        return show(EntryListForm.class);
    }

    /** Form Options, the form, Copy as New Form: the form list on show. */
    static void copyForm(String name) {
        press("Form Options");
        show(FormListScreen.class);
        pick(name);
        show(FormDetail.class);
        press("Copy as New Form");
        after("Form \"" + name + "\" has been copied as new form !", FormListScreen.class);
    }

    /** Exit, Yes: the app saves and ends. */
    static void exit() {
        show(EntryListForm.class);
        press("Exit");
        press("Yes");
        waitUntil(() -> ended(), "the app to end");
    }

    /** Whether the app has ended and the phone shows its launcher. */
    static boolean ended() {
        return MIDletBridge.getCurrentMIDlet() instanceof Launcher;
    }

    /** Starts again and unlocks with the password: the root list on show. */
    static EntryListForm unlock(String password) {
        start();
        enter(password);
        press("OK");
        return after(NOTICE, EntryListForm.class);
    }

    /** The edition's notice at start once there are more than two entries. */
    static final String NOTICE = "Thank you for using Mobile Secretary. Please visit "
            + "http://www.vendor.example for full version.";

    /** Types the digits on the unlock screen's keypad. */
    static void enter(String digits) {
        PasswordCanvas canvas = show(PasswordCanvas.class);
        for (char c : digits.toCharArray()) {
            canvas.keyPressed(c);
        }
    }

    static Displayable current() {
        return Display.getDisplay(MobileSecretary.instance).getCurrent();
    }

    /** Waits until a screen of the type is on show, and returns it. */
    static <T> T show(Class<T> type) {
        waitUntil(() -> type.isInstance(current()), type.getSimpleName() + " on show");
        return type.cast(current());
    }

    interface Condition {
        boolean holds();
    }

    static void waitUntil(Condition condition, String what) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + "; on show: " + describe());
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static String describe() {
        Displayable d = MobileSecretary.instance == null ? null : current();
        return d == null ? "nothing" : d.getClass().getSimpleName() + " \"" + d.getTitle() + "\""
                + (d instanceof Alert ? " " + ((Alert) d).getString() : "");
    }

    /** Waits for an alert with the text, then presses its OK. */
    static void dismiss(String text) {
        waitUntil(() -> current() instanceof Alert && text.equals(((Alert) current()).getString()),
                "alert \"" + text + "\"");
        press("OK");
    }

    /**
     * The screen that follows an alert with the text, shown with Display.setCurrent(alert, next):
     * presses the alert's OK if the alert is on show (the emulator may show next at once).
     */
    static <T> T after(String text, Class<T> type) {
        settle();
        if (current() instanceof Alert && text.equals(((Alert) current()).getString())) {
            press("OK");
        }
        return show(type);
    }

    /** The text of the alert that comes up, left on show. */
    static String alertText() {
        return show(Alert.class).getString();
    }

    /** Presses the command with the label on the screen on show. */
    static void press(String label) {
        waitUntil(() -> command(current(), label) != null, "command \"" + label + "\"");
        Displayable screen = current();
        listener(screen).commandAction(command(screen, label), screen);
        settle();
    }

    /** Waits until the screens asked for so far are on show. */
    static void settle() {
        if (ended()) {
            return;
        }
        java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        Display.getDisplay(MobileSecretary.instance).callSerially(done::countDown);
        try {
            done.await();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The labels of the commands of the screen on show. */
    static java.util.List<String> labels() {
        java.util.List<String> labels = new java.util.ArrayList<>();
        for (Object c : commands(current())) {
            labels.add(((Command) c).getLabel());
        }
        return labels;
    }

    private static Command command(Displayable screen, String label) {
        for (Object c : commands(screen)) {
            if (((Command) c).getLabel().equals(label)) {
                return (Command) c;
            }
        }
        return null;
    }

    /** Picks the row with the text on the list on show (the list's select). */
    static void pick(String row) {
        List list = (List) current();
        list.setSelectedIndex(indexOf(list, row), true);
        listener(list).commandAction(List.SELECT_COMMAND, list);
        settle();
    }

    /** Highlights the row with the text on the list on show. */
    static void highlight(String row) {
        List list = (List) current();
        // A file browser fills its rows in a thread of its own, after its title.
        waitUntil(() -> rows(list).contains(row), "the row \"" + row + "\"");
        list.setSelectedIndex(indexOf(list, row), true);
    }

    static int indexOf(List list, String row) {
        for (int i = 0; i < list.size(); i++) {
            if (list.getString(i).equals(row)) {
                return i;
            }
        }
        throw new AssertionError("no row \"" + row + "\" in " + rows(list));
    }

    /** The rows of the list on show. */
    static java.util.List<String> rows(List list) {
        java.util.List<String> rows = new java.util.ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            rows.add(list.getString(i));
        }
        return rows;
    }

    /** Types the values into the text fields of the form on show, in order. */
    static void type(String... values) {
        Form form = (Form) current();
        int v = 0;
        for (int i = 0; i < form.size() && v < values.length; i++) {
            if (form.get(i) instanceof TextField) {
                ((TextField) form.get(i)).setString(values[v++]);
            }
        }
    }

    /** The texts of the form's string items, one after the other. */
    static String text(Form form) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < form.size(); i++) {
            if (form.get(i) instanceof StringItem) {
                text.append(((StringItem) form.get(i)).getText());
            }
        }
        return text.toString();
    }

    /** Whether the form shows a picture. */
    static boolean hasPicture(Form form) {
        for (int i = 0; i < form.size(); i++) {
            if (form.get(i) instanceof ImageItem && ((ImageItem) form.get(i)).getImage() != null) {
                return true;
            }
        }
        return false;
    }

    /** The labels of the text fields of the form on show. */
    static java.util.List<String> fields(Form form) {
        java.util.List<String> labels = new java.util.ArrayList<>();
        for (int i = 0; i < form.size(); i++) {
            if (form.get(i) instanceof TextField) {
                labels.add(form.get(i).getLabel());
            }
        }
        return labels;
    }

    private static Vector commands(Displayable d) {
        return (Vector) call(d, "getCommands");
    }

    private static CommandListener listener(Displayable d) {
        return (CommandListener) call(d, "getCommandListener");
    }

    private static Object call(Displayable d, String name) {
        try {
            Method m = Displayable.class.getDeclaredMethod(name);
            m.setAccessible(true);
            return m.invoke(d);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
