/*
 * Offers three tools in an implicit list and opens the one selected: a SearchForm, a password
 * update form or an ExportImportMenu. The search and export screens get this menu as their way
 * back. Back returns to the screen given at construction.
 */
package app.secretary;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

public final class ToolsMenu extends List implements CommandListener {

    Displayable returnScreen;

    public ToolsMenu(Displayable previous) {
        super("Tools", List.IMPLICIT);
        returnScreen = previous;
        // If any icon fails to load, the items after it are not appended, so the list may hold
        // fewer than three entries.
        try {
            append("Search Entry", Image.createImage("/icon/srh.png"));
            append("Change Password", Image.createImage("/icon/pwd.png"));
            append("Export / Import Data", Image.createImage("/icon/sync.png"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        addCommand(new Command("Back", Command.BACK, 1));
        addCommand(new Command("Select", Command.OK, 1));
        setCommandListener(this);
    }

    /** Deals basic action performed in this scree. It is located inside
    implementation of CommandListener @param c Command involved
    @param d Screen that owns this command
     */
    public final void commandAction(Command c, Displayable d) {
        String label = c.getLabel();

        // The explicit Select command and the list's implicit select run the same branch, which
        // picks the tool by position 0, 1 or 2.
        if (label.equals("Select") || c == List.SELECT_COMMAND) {
            if (getSelectedIndex() == 0) {
                MobileSecretary.display.setCurrent(new SearchForm(this));
            } else if (getSelectedIndex() == 1) {
                // The new form must be stored in MobileSecretary.passwordForm before resetFields
                // runs, because resetFields shows whatever passwordForm holds.
                MobileSecretary.passwordForm =
                        new PasswordForm(false);
                MobileSecretary.passwordForm.resetFields();
            } else if (getSelectedIndex() == 2) {
                MobileSecretary.display.setCurrent(new ExportImportMenu(this));
            }
        } else if (label.equals("Back")) {
            MobileSecretary.display.setCurrent(returnScreen);
        }
    }
}
