/*
 * Edits the numeric password held in MobileSecretary.password, in one of two modes fixed at
 * construction. In setup mode only Save is offered, and a valid password starts the application;
 * otherwise Update replaces the password and saves the database and templates, and Back returns
 * home. Both paths check, in order, that the two fields match, that the value is not blank and
 * that it has at least eight characters.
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

public class SettingsScreen extends Form implements CommandListener{

	Command primaryCommand;
	Command backCommand;
	boolean setupMode = false;

	public TextField confirmField;
	public TextField passwordField;
	
	public SettingsScreen(boolean isSetupMode){
		super("Setting");
		// Both fields accept up to 16 digits and are masked while typed.
		passwordField = new TextField("Password", "", 16, TextField.PASSWORD | TextField.NUMERIC);
		confirmField = new TextField("Confirm", "", 16, TextField.PASSWORD	| TextField.NUMERIC);
		primaryCommand = new Command("Update", Command.OK, 1);
		backCommand = new Command("Back", Command.BACK, 1);
		setupMode = isSetupMode;
		setCommandListener(this);
		
		if (setupMode){
			// Save has the BACK type, but commandAction tests labels before the BACK type, so it
			// runs the validation instead of going home.
			primaryCommand = new Command("Save", Command.BACK, 1);
			addCommand(primaryCommand);
		} else {
			primaryCommand = new Command("Update", Command.OK, 1);
			backCommand = new Command("Back", Command.BACK, 1);		
			addCommand(primaryCommand);
			addCommand(backCommand);
		}
		append(passwordField);
		append(confirmField);
	}
	
	public void refresh(){
		// Both fields are filled with the current password, so pressing Update without edits
		// passes the match check.
		passwordField.setString(MobileSecretary.password);
		confirmField.setString(MobileSecretary.password);
		Display.getDisplay(MobileSecretary.instance).setCurrent(this);
	}
	
	public void commandAction(Command cmd, Displayable dpy) {
		if (cmd.getLabel().equals("Save")){
			
			if (!passwordField.getString().equals(confirmField.getString())){
				MobileSecretary.showAlert("Error", "Password miss match !", null, AlertType.ERROR, Alert.FOREVER);
			} else if (passwordField.getString().equals("") || passwordField.getString().length() == 0){
				MobileSecretary.showAlert("Error", "Password cannot be blank !", null, AlertType.ERROR, Alert.FOREVER);
			} else if (passwordField.getString().length() < 8){
				MobileSecretary.showAlert("Error", "Password needs at least 8 characters long !", null, AlertType.ERROR, Alert.FOREVER);
			} else {
				// Starts the application with the new password before savePassword stores it, then
				// opens the top-level folder.
				MobileSecretary.start(passwordField.getString());
				MobileSecretary.instance.savePassword();
				MobileSecretary.showInfo("Password Saved !");
				MobileSecretary.mainMenu.showHome();
			}
			
		} else if (cmd.getLabel().equals("Update")) {
			if (!passwordField.getString().equals(confirmField.getString())){
				MobileSecretary.showAlert("Error", "Password miss match !", null, AlertType.ERROR, Alert.FOREVER);
			} else if (passwordField.getString().equals("") || passwordField.getString().length() == 0){
				MobileSecretary.showAlert("Error", "Password cannot be blank !", null, AlertType.ERROR, Alert.FOREVER);
			} else if (passwordField.getString().length() < 8){
				MobileSecretary.showAlert("Error", "Password at least 8 characters long !", null, AlertType.ERROR, Alert.FOREVER);
			} else {
				MobileSecretary.password = passwordField.getString();
				MobileSecretary.mainMenu.showHome();
				// The database and templates are saved after the new password has been assigned.
				MobileSecretary.db.save();
				MobileSecretary.templates.save();
				MobileSecretary.instance.savePassword();
				MobileSecretary.showInfo("Password Updated !");
			}
		} else if (cmd.getCommandType() == Command.BACK){
			// Reached only by Back in update mode, since Save is handled by its label above.
			MobileSecretary.mainMenu.showHome();
		}
	}


}
