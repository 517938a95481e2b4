/*
 * Collects an 8-digit numeric password twice, then either saves it to start the application or
 * updates the stored one. Both paths check, in this order, that the two fields match, that the
 * password is not blank and that it is exactly 8 characters long. The first failed check shows an
 * error alert that stays until dismissed. resetFields prefills both fields with the current
 * password and shows MobileSecretary.passwordForm, so this form must be stored there first.
 */
package app.secretary;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public final class PasswordForm extends Form implements CommandListener {

    /**
     * True gives a Save command only, with no Cancel, so this form then offers no way back.
     */
    boolean saveMode = false;
    Command cancelCommand, updateCommand=new Command("Update", Command.OK, 1);
    /**
     * Maximum size 8 with NUMERIC limits input to at most 8 digits, so the later length check only
     * rejects shorter entries.
     */
    public TextField passwordField = new TextField("Password", "", 8, TextField.NUMERIC|TextField.PASSWORD);
    public TextField confirmField = new TextField("Confirm", "", 8, TextField.NUMERIC|TextField.PASSWORD);

    public PasswordForm(boolean _saveMode) {
        super("Setting");
        cancelCommand = new Command("Cancel", Command.BACK, 1);
        append(passwordField);
        append(confirmField);
        saveMode = _saveMode;
        if (saveMode) {
            updateCommand = new Command("Save", Command.OK, 1);
            addCommand(updateCommand);
        } else {
            updateCommand = new Command("Update", Command.OK, 1);
            cancelCommand = new Command("Cancel", Command.BACK, 1);
            addCommand(updateCommand);
            addCommand(cancelCommand);
        }
        setCommandListener(this);
    }

    public final void resetFields() {
        passwordField.setString(MobileSecretary.password);
        confirmField.setString(MobileSecretary.password);
        Display.getDisplay(MobileSecretary.instance).setCurrent(MobileSecretary.passwordForm);
    }

    /** Deals basic action performed in this scree. It is located inside
    implementation of CommandListener @param c Command involved
    @param d Screen that owns this command
     */
    public final void commandAction(Command c, Displayable d) {
        // Commands are told apart by label, so these strings must match the labels set in the
        // constructor.
        if (c.getLabel().equals("Save")) {
            if (!passwordField.getString().equals(confirmField.getString())) {
                Alert notMatch = new Alert("Error", "Password miss match !",
                                           null,
                        AlertType.ERROR);
                notMatch.setTimeout(Alert.FOREVER);
                Display.getDisplay(MobileSecretary.instance).setCurrent(notMatch);

            } else if (passwordField.getString().equals("") ||
                       passwordField.getString().length() == 0) {
                Alert isBlank = new Alert("Error", "Password cannot be blank !",
                                          null, AlertType.ERROR);
                isBlank.setTimeout(Alert.FOREVER);
                Display.getDisplay(MobileSecretary.instance).setCurrent(isBlank);
            } else if (passwordField.getString().length() != 8) {
                Alert notEnough = new Alert("Error", "Password needs 8 characters long !",
                                            null,
                        AlertType.ERROR);
                notEnough.setTimeout(Alert.FOREVER);
                Display.getDisplay(MobileSecretary.instance).setCurrent(notEnough);
            } else {
                // Starting Application :)
                MobileSecretary.start(passwordField.getString());
                // Written now, not only at Exit: the unlock screen of the next start checks the
                // password against store "c".
                MobileSecretary.templates.save();
                // Runs after MobileSecretary.start has received the password. The confirmation
                // then leads to a new EntryListForm built with two null arguments.
                Alert saved = new Alert("Information", "Password Saved !", null,
                                        AlertType.INFO);
                Display.getDisplay(MobileSecretary.instance).setCurrent(saved,
                        new EntryListForm(
                        null, null));
            }
        } else if (c.getLabel().equals("Update")) {
            if (!passwordField.getString().equals(confirmField.getString())) {
                MobileSecretary.showAlert("Error", "Password miss match !",
                                          null,
                                          AlertType.ERROR, Alert.FOREVER);
            } else if (passwordField.getString().equals("") ||
                       passwordField.getString().length() == 0) {
                MobileSecretary.showAlert("Error", "Password cannot be blank !",
                                          null, AlertType.ERROR, Alert.FOREVER);
            } else if (passwordField.getString().length() != 8) {
                MobileSecretary.showAlert("Error",
                                          "Password need 8 characters long !",
                                          null,
                        AlertType.ERROR, Alert.FOREVER);
            } else {
                // Sets MobileSecretary.password, saves the data and reloads the template and main
                // lists. The message then leads to mainForm.
                MobileSecretary.password = passwordField.getString();
                MobileSecretary.db.save();
                MobileSecretary.templates.save();
                MobileSecretary.mainForm.refreshEntries();
                MobileSecretary.showMessage("Information",
                "Application Setting Updated !", MobileSecretary.mainForm);
            }
        } else if (c.getCommandType() == Command.BACK) { // user click on cancel or back button
            MobileSecretary.mainForm.refreshEntries();
            Display.getDisplay(MobileSecretary.instance).setCurrent(MobileSecretary.mainForm);
        }
    }
}
