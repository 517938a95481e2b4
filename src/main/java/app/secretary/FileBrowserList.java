/*
 * Lets the user walk the device file system and pick a file to import. currentPath holds the
 * directory being shown, with "/" standing for the list of file system roots, and every directory
 * change rebuilds the list through loadDirectory. Browse enters a directory or goes up on a
 * separate thread. Import Selected File, offered only below the roots, joins currentPath and the
 * chosen name and opens PasswordRequestForm with the result.
 */
package app.secretary;

import java.io.IOException;
import java.util.Enumeration;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public final class FileBrowserList extends List implements CommandListener {

    Displayable returnScreen;
    private String currentPath;
    private Command browseCommand = new Command("Browse", Command.ITEM, 1);
    private Command cancelCommand = new Command("Cancel", Command.BACK, 2);
    private Command loadDirCommand = new Command("Load Current Directory", Command.ITEM, 2);

    public FileBrowserList(Displayable returnScreen) {
        // The list is implicit, so picking an item fires the select command, which
        // loadDirectory sets to Browse.
        super("Load From", List.IMPLICIT);

        this.returnScreen = returnScreen;

        currentPath = "/";
        try {
            loadDirectory();
        }
        catch (SecurityException e) {
            Alert a = new Alert("Error",
                                "You are not authorized to access the restricted API", null,
                                AlertType.ERROR);
            a.setTimeout(Alert.FOREVER);
            Display.getDisplay(MobileSecretary.instance).setCurrent(a);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        setCommandListener(this);
        addCommand(this.browseCommand);
        addCommand(this.cancelCommand);
    }

    public final void commandAction(Command cmd, Displayable d) {
        if (cmd == this.browseCommand) {
            List list = (List) d;
            final String selected = list.getString(list.getSelectedIndex());
            // Directory changes run off the UI thread because Connector.open and list can block or
            // raise a permission prompt. Plain files are ignored here; only names ending in "/"
            // and the Up item change directory.
            new Thread(new Runnable() {
                public final void run() {
                    if (selected.endsWith("/") || selected.equals("Up Directory..")) {
                        FileBrowserList.this.enterDirectory(selected);
                    }
                }
            }).start();
            return;
        }

        if (cmd == this.loadDirCommand) {
            // currentPath already ends in "/", so "root1/docs/" plus "data.txt" gives
            // "root1/docs/data.txt" as the path handed to PasswordRequestForm.
            String directory = this.currentPath + getString(getSelectedIndex());

            Display.getDisplay(MobileSecretary.instance).setCurrent(new PasswordRequestForm(this, directory));
        }
        else if (cmd == this.cancelCommand) {
            Display.getDisplay(MobileSecretary.instance).setCurrent(this.returnScreen);
        }
    }

    private void loadDirectory() {
        FileConnection fc = null;
        deleteAll();

        // The import command is removed first and re-added only below the roots, so it is never
        // offered while currentPath is "/".
        this.removeCommand(this.loadDirCommand);

        try {
            Enumeration e;
            if ( ("/").equals(this.currentPath)) {
                // At "/" the list shows the roots from FileSystemRegistry and has no Up item.
                e = FileSystemRegistry.listRoots();
                setTitle("Import From: " + this.currentPath);
            }
            else {
                fc = (FileConnection) Connector.open("file:///" + this.currentPath);
                e = fc.list();
                setTitle("Import From: " + this.currentPath);
                append("Up Directory..", null);
                this.loadDirCommand = new Command("Import Selected File", Command.ITEM, 2);
                this.addCommand(this.loadDirCommand);
            }

            while (e.hasMoreElements()) {
                String fileName = (String) e.nextElement();
                append(fileName, null);
            }

            setSelectCommand(browseCommand);

            if (fc != null) {
                fc.close();
            }

            Display.getDisplay(MobileSecretary.instance).setCurrent(this);
        }
        catch (IOException ex) {
            ex.printStackTrace();
            try {
                if (fc != null) {
                    fc.close();
                }
            }
            catch (IOException e) {
            }
            // Back to the directory above, which lists again, and the error on top of it. The
            // roots always list, so this ends there at the latest.
            enterDirectory("Up Directory..");
            Alert a = new Alert("Error", "Unable to open the selected directory, please try again !",
                                null, AlertType.ERROR);
            a.setTimeout(Alert.FOREVER);
            Display.getDisplay(MobileSecretary.instance).setCurrent(a);
        }
    }

    /**
     * Paths carry no leading slash, and each directory name ends in "/", as listRoots and list
     * return them, so names can simply be appended.
     */
    final synchronized void enterDirectory(String directoryName) {
        if (this.currentPath.equals("/")) {
            if (directoryName.equals("Up Directory..")) {
                // Up at the root list does nothing and skips the reload.
                return;
            }
            this.currentPath = directoryName;
        }
        else if (directoryName.equals("Up Directory..")) {
            // Up removes the last path segment. Searching for '/' from length-2 skips the trailing
            // slash, so "root1/docs/" finds index 5 and becomes "root1/", while "root1/" finds -1
            // and goes back to "/".
            int secondToLastSlashIndex = this.currentPath.lastIndexOf('/',
                    this.currentPath.length() - 2);
            if (secondToLastSlashIndex != -1) {
                this.currentPath = this.currentPath.substring(0,
                        secondToLastSlashIndex + 1);
            }
            else {
                this.currentPath = "/";
            }
        }
        else {
            this.currentPath = this.currentPath + directoryName;
        }

        loadDirectory();
    }
}
