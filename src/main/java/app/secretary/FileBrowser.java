/*
 * Lets the user walk the device file system and pick a directory to export into. currentPath holds
 * the location, and "/" means the list of file system roots. changeDirectory updates the path, and
 * loadDirectory rebuilds the list from it and shows this screen. Selecting a directory entry runs
 * changeDirectory on a new thread. The export command, present only below the roots, opens an
 * ExportForm for the current path.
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

public final class FileBrowser extends List
        implements CommandListener {

    /**
     * loadDirectory sets this as the select command, so choosing an item in the implicit list
     * fires it.
     */
    private Command browseCommand = new Command("Browse", Command.ITEM, 1);
    private Command cancelCommand = new Command("Cancel", Command.BACK, 2);
    /**
     * On each load below the roots this is replaced with a "Start Export Here" command.
     * commandAction compares against the current field, so the instance on screen is the one
     * matched.
     */
    private Command saveCommand =
            new Command("Save to Current Directory", Command.ITEM, 2);

    private String currentPath;
    Displayable returnScreen;

    public FileBrowser(Displayable previous) {
        super("Save to", List.IMPLICIT);
        returnScreen = previous;
        currentPath = "/";
        try {
            loadDirectory();
        } catch (SecurityException se) {
            Alert alert = new Alert("Error",
                                  "You are not authorized to access the restricted API"
                    ,
                                  null, AlertType.ERROR);
            alert.setTimeout(Alert.FOREVER);
            Display.getDisplay(MobileSecretary.instance).setCurrent(alert);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.setCommandListener(this);
        this.addCommand(browseCommand);
        this.addCommand(cancelCommand);
    }

    public final void commandAction(Command c, Displayable d) {

        if (c == browseCommand) {
            // The name is read before the thread starts, so the thread uses the item chosen now.
            final String item = ((List) d).getString(((List) d).getSelectedIndex());
            new Thread(new Runnable() {
                public final void run() {
                    // Plain files do not end with "/" and are ignored. Only directories and the up
                    // entry navigate.
                    if (item.endsWith("/") || item.equals("Up Directory..")) {
                        changeDirectory(item);
                    }
                }
            }).start();
        } else if (c == saveCommand) {
            Display.getDisplay(MobileSecretary.instance).setCurrent(new ExportForm(this, currentPath));
        } else if (c == cancelCommand) {
            Display.getDisplay(MobileSecretary.instance).setCurrent(returnScreen);
        }
    }

    // Method displays the contents of the currently selected directory
    // on the screen

    private void loadDirectory() {
        FileConnection currentDir = null;
        Enumeration e;

        this.deleteAll();
        // The export command is removed first so it never appears at the root level, where no
        // directory is open.
        this.removeCommand(saveCommand);
        try {
            if ("/".equals(currentPath)) {
                e = FileSystemRegistry.listRoots();
                this.setTitle("Export To: " + currentPath);
            } else {
                // open a connection to the current directory
                currentDir = (FileConnection) Connector.open("file:///" + currentPath);
                e = currentDir.list();
                this.setTitle("Export To: " + currentPath);
                // Appended first, so the up entry sits at position 0 above the directory contents.
                this.append("Up Directory..", null);
                saveCommand = new Command("Start Export Here", Command.ITEM, 2);
                this.addCommand(saveCommand);
            }
            // store the items in the current directory in the
            // browser list
            while (e.hasMoreElements()){
                String fileName = (String)e.nextElement();
                this.append(fileName, null);
            }
            this.setSelectCommand(browseCommand);
            if (currentDir != null) {
                currentDir.close();
            }
            Display.getDisplay(MobileSecretary.instance).setCurrent(this);
        } catch (IOException ioe) {
            ioe.printStackTrace();
            try {
                if (currentDir != null) {
                    currentDir.close();
                }
            } catch (IOException closeError) {
            }
            // Back to the directory above, which lists again, and the error on top of it. The
            // roots always list, so this ends there at the latest.
            changeDirectory("Up Directory..");
            Alert alert = new Alert("Error",
                                  "Unable to open the selected directory, please try again !",
                                  null, AlertType.ERROR);
            alert.setTimeout(Alert.FOREVER);
            Display.getDisplay(MobileSecretary.instance).setCurrent(alert);
        }

    }

    // Method used for navigating within the filesystem

    final synchronized void changeDirectory(String dir_name) {
        if (currentPath.equals("/")) {
            if (dir_name.equals("Up Directory..")) {
                return;
            }
            currentPath = dir_name;

        } else {
            if (dir_name.equals("Up Directory..")) {
                // Searching from length-2 skips the trailing slash. "root1/docs/" finds the slash
                // at index 5 and becomes "root1/", while "root1/" finds none and returns to "/".
                int lastIndex = currentPath.lastIndexOf('/', currentPath.length() - 2);
                if (lastIndex != -1) {
                    currentPath =
                            currentPath.substring(0, lastIndex + 1);
                } else {
                    currentPath = "/";
                }
            } else {
                // Directory names from the listing end with "/", so appending keeps currentPath
                // ending in a slash.
                currentPath = currentPath + dir_name;
            }
        }
        loadDirectory();
    }
}
