/*
 * Shows the entries of one folder and routes every main-menu action. refreshEntries rebuilds the
 * list from the shared store: it takes the entries whose parent id matches the folder (0 at the
 * root), puts folders first, sorts each group by name and appends them with an icon for their
 * type. The root list is the one built with no parent and no return screen, and nested lists are
 * opened for folders with this list as their return screen. Exit asks for confirmation at the root
 * and acts as Back elsewhere.
 */
package app.secretary;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

import vellavik.ConfirmDialog;
import vellavik.BaseScreen;
import vellavik.ResultListener;

public final class EntryListForm extends List implements CommandListener,
        ResultListener {

    /**
     * Rebuilt by each refreshEntries in the order rows are appended, so commandAction uses the
     * selected row index directly into it.
     */
    public Vector entries;
    Command exitCommand = new Command("Exit", Command.EXIT, 1);
    Command newEntryCommand = new Command("New Entry", Command.SCREEN, 1);
    Command pasteCommand = new Command("Paste Here", Command.SCREEN, 2);
    Entry parentEntry;
    Displayable returnScreen;
    /**
     * Holds the row selected at the last command, or -1 when none was, in which case
     * refreshEntries restores no selection.
     */
    int lastSelected = 0;
    private ConfirmDialog confirmDialog;

    public EntryListForm(Entry entry, Displayable returnScreen) {
        super("Mobile Secretary", List.IMPLICIT);
        this.parentEntry = entry;
        this.returnScreen = returnScreen;

        setCommandListener(this);
        addCommand(new Command("View", Command.OK, 1));
        addCommand(newEntryCommand);
        addCommand(pasteCommand);
        addCommand(new Command("Folder Options", Command.SCREEN, 3));
        addCommand(new Command("Form Options", Command.SCREEN, 4));
        addCommand(new Command("Tools", Command.SCREEN, 5));
        addCommand(new Command("Help", Command.SCREEN, 6));
        addCommand(new Command("About", Command.SCREEN, 7));
        addCommand(exitCommand);

        this.entries = new Vector();
        refreshEntries();
    }

    public final void refreshEntries() {
        System.gc();

        {
            // Rows are deleted from the end so the remaining indexes don't shift during the loop.
            for (int i = size(); i > 0; i--) {
                delete(i - 1);
            }
        }
        this.entries = new Vector();
        int find_parentId = 0;
        // The title, the exit label and the parent id depend on the level: the root lists parent
        // id 0, and a folder lists the children of its own id. The exit command is removed and
        // recreated because a Command's label can't be changed.
        if (this.parentEntry == null && this.returnScreen == null) {
            setTitle("Mobile Secretary");

            removeCommand(this.exitCommand);
            this.exitCommand = new Command("Exit", Command.EXIT, 1);
            addCommand(this.exitCommand);

            find_parentId = 0;
        }
        else {
            setTitle(this.parentEntry.getName());

            removeCommand(this.exitCommand);
            this.exitCommand = new Command("Back", Command.EXIT, 1);
            addCommand(this.exitCommand);

            find_parentId = this.parentEntry.getId();
        }
        // Every stored entry is scanned, so each refresh costs time in proportion to the whole
        // store, not to the folder.
        for (int i = 0, total = MobileSecretary.db.entries.count(); i < total; i++) {
            Entry entry = MobileSecretary.db.entries.getEntry(i);
            if (entry.getParentId() == find_parentId) {
                this.entries.addElement(entry);
            }
        }

        // folders (type 0) are listed before the other entries
        Vector folders = new Vector();
        Vector items = new Vector();
        for (int i = 0; i < this.entries.size(); i++) {
            if ( ( (Entry) this.entries.elementAt(i)).getType() == 0) {
                folders.addElement(this.entries.elementAt(i));
            }
            else {
                items.addElement(this.entries.elementAt(i));
            }
        }
        sortEntries(folders);
        sortEntries(items);

        this.entries = new Vector();
        for (int i = 0; i < folders.size(); i++) {
            this.entries.addElement(folders.elementAt(i));
        }
        for (int i = 0; i < items.size(); i++) {
            this.entries.addElement(items.elementAt(i));
        }

        if (this.entries != null) {
            Enumeration e = this.entries.elements();
            while (e.hasMoreElements()) {
                Entry entry = (Entry) e.nextElement();
                try {
                    append(entry.getName(), Image.createImage("/icon/" + entry.getType() +
                            ".png"));
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                    // listed without a picture, so the rows stay in step with this.entries
                    append(entry.getName(), null);
                }
            }
        }

        // Restores the row chosen before the last command. If that row no longer exists, for
        // example the last of 5 rows (index 4) was removed leaving 4, the last row is chosen.
        if (size() != 0 && this.lastSelected != -1) {
            if (this.lastSelected > size() - 1) {
                setSelectedIndex(size() - 1, true);
            }
            else {
                setSelectedIndex(this.lastSelected, true);
            }
        }

        // clipboardIndex -1 means nothing is held for pasting. Otherwise the paste command is
        // rebuilt so its label names the held entry, cut to six characters plus "...", e.g.
        // "Passport" gives Paste "Passpo..." Here.
        if (MobileSecretary.clipboardIndex == -1) {
            removeCommand(this.pasteCommand);
            return;
        }
        else {
            removeCommand(this.pasteCommand);
            String pasteName = MobileSecretary.db.entries.findById(MobileSecretary.clipboardIndex).
                    getName();
            if (pasteName.length() > 6) {
                pasteName = pasteName.substring(0, 6) + "...";
            }
            this.pasteCommand = new Command("Paste \"" + pasteName +
                                            "\" Here", Command.SCREEN, 2);
            addCommand(this.pasteCommand);
        }
    }

    /**
     * Bubble sort by name, done in place, that stops after the first pass with no swap.
     * String.compareTo orders by character code, so uppercase sorts first: ["beta", "Alpha",
     * "alpha"] becomes ["Alpha", "alpha", "beta"].
     */
    private static void sortEntries(Vector v) {

        // After each pass the largest remaining name sits at index j, so the next pass stops one
        // element short.
        for (int j = v.size(); --j >= 0; ) {
            boolean flipped = false;
            for (int i = 0; i < j; i++) {
                if ( ( (Entry) v.elementAt(i)).getName().compareTo(((Entry)v.elementAt(i + 1)).getName()) > 0) {
                    Entry tmp = (Entry) v.elementAt(i);
                    v.setElementAt(v.elementAt(i + 1), i);
                    v.setElementAt(tmp, i + 1);

                    flipped = true;
                }
            }
            if (!flipped) {
                return;
            }
        }
    }

    public final void commandAction(Command cmd, Displayable disp) {
        // Recorded before any branch so the next refreshEntries can reselect this row.
        this.lastSelected = getSelectedIndex();

        // List.SELECT_COMMAND arrives when a row is picked directly, because the list is IMPLICIT.
        if (cmd.getLabel().equals("View") || cmd == List.SELECT_COMMAND) {
            if (getSelectedIndex() == -1) {
                Display.getDisplay(MobileSecretary.instance).setCurrent(new Alert(
                        "Information", "No entry selected !", null, AlertType.INFO));
                return;
            }
            Entry entry = (Entry) this.entries.elementAt(getSelectedIndex());
            // Type 0 marks a folder and opens a nested list that returns here on Back; any other
            // type opens the detail view.
            if (entry.getType() == 0) {
                Display.getDisplay(MobileSecretary.instance).setCurrent(new EntryListForm(entry,
                        this));
            }
            else {
                Display.getDisplay(MobileSecretary.instance).setCurrent(new EntryDetailForm(entry,
                        this, false));
            }
        }
        else if (cmd.getLabel().equals("New Entry")) {
            // New entries are refused once the store holds three or more entries (a count greater
            // than 2).
            if (MobileSecretary.db.entries.count() > 2) {
                Alert a = new Alert("Information", "You have reached the maximum allowed entries in this edition.", null, AlertType.INFO);
                a.setTimeout( -2);
                MobileSecretary.display.setCurrent(a);
                return;
            }
            Display.getDisplay(MobileSecretary.instance).setCurrent(new FormChooser(this.parentEntry,
                    this));
        }
        else if (cmd.equals(this.pasteCommand)) {
            MobileSecretary.paste(this);
        }
        else if (cmd.getLabel().equals("Folder Options")) {
            // An empty folder has no selected entry to pass, so null is given; otherwise the row
            // recorded in lastSelected is passed.
            if (this.entries.size() == 0) {
                Display.getDisplay(MobileSecretary.instance).setCurrent(new FolderOptionsList(
                        this.parentEntry,
                        null, this));
            }
            else {
                Display.getDisplay(MobileSecretary.instance).setCurrent(new FolderOptionsList(
                        this.parentEntry,
                        (Entry) this.entries.elementAt(this.lastSelected), this));
            }
        }
        else if (cmd.getLabel().equals("Form Options")) {
            // A fresh FormListScreen is built each time and stored as MobileSecretary.formListScreen
            // before its reloadAndReturn is called.
            MobileSecretary.formListScreen = new FormListScreen();
            MobileSecretary.formListScreen.reloadAndReturn();
        }
        else if (cmd.getLabel().equals("Tools")) {
            MobileSecretary.mainForm = this;
            MobileSecretary.display.setCurrent(new ToolsMenu(this));
        }
        else if (cmd.getLabel().equals("Help")) {
            MobileSecretary.display.setCurrent(new HelpScreen(this));
        }
        else if (cmd.getLabel().equals("About")) {
            Display.getDisplay(MobileSecretary.instance).setCurrent(new AboutForm(this));
        }
        else if (cmd.getCommandType() == Command.EXIT) {
            // At the root, with no parent, Exit asks for confirmation; in a folder the command is
            // labelled Back and shows returnScreen.
            if (this.parentEntry == null) {
                confirmDialog = new ConfirmDialog(Display.getDisplay(MobileSecretary.instance),
                                          "Quit Mobile Secretary ?");
                confirmDialog.setListener(this);
                confirmDialog.show();
            }
            else {
                Display.getDisplay(MobileSecretary.instance).setCurrent(this.returnScreen);
            }
        }
    }

    /**
     * Only answers from the dialog this list opened are acted on; button 0 quits, and any other
     * button does nothing.
     */
    public final void onResult(BaseScreen screen, int button) {
        if (screen == confirmDialog) {
            if (button == 0) {
                MobileSecretary.quit();
            }
        }
    }
}
