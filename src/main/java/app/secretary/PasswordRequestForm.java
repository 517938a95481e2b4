/*
 * Asks for the password of a data file before import and warns that current data will be replaced.
 * The field starts with the device's own password. Start Now passes the file name and the entered
 * password to a new FileImportForm, with this form as its way back. Back returns to the screen
 * given at construction.
 */
package app.secretary;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

public final class PasswordRequestForm extends Form implements CommandListener {
    TextField passwordField;
    Displayable previous;
    String fileName;
    Command startCommand = new Command("Start Now", Command.OK, 1);
    Command backCommand = new Command("Back", Command.BACK, 1);

    public PasswordRequestForm(Displayable previous, String file) {
        super("Password Request");
        this.previous = previous;
        this.fileName = file;
        // Takes up to 8 digits, the same limits as the password field used when setting the device
        // password.
        passwordField = new TextField("Password",
                                     MobileSecretary.password,
                                     8, TextField.NUMERIC|TextField.PASSWORD);
        append("WARNING!! ALL DATA IN THE CURRENT DEVICE WILL BE REPLACED BY " +
               "THE IMPORTED DATA!!\n");
        append(new StringItem("File to open :", fileName));
        append(passwordField);
        append("(Initial filled with password used on this device)");
        this.addCommand(startCommand);
        this.addCommand(backCommand);
        this.setCommandListener(this);
    }
    public final void commandAction(Command c, Displayable d){
        // BACK is matched by command type, while Start Now is matched as the exact command
        // instance.
        if (c.getCommandType() == Command.BACK)
            MobileSecretary.display.setCurrent(previous);
        else if (c.equals(startCommand))
            Display.getDisplay(MobileSecretary.instance).setCurrent(
                new FileImportForm(this, fileName,
                passwordField.getString()));
    }
}
