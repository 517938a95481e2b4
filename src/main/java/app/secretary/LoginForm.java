/*
 * A password gate shown before the application starts. The typed numeric password is the key for
 * decrypting a stored record, and login succeeds only when the decrypted UTF string equals the
 * typed password. On success the application starts with that password; short input, any failure
 * and Exit all quit.
 */
package app.secretary;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

/** Login form */
public class LoginForm extends Form implements CommandListener {
  /**
   * Numeric input of at most 16 characters, masked on screen.
   */
  TextField passwordField = new TextField("Password : ", "", 16, TextField.NUMERIC | TextField.PASSWORD);

  public LoginForm() {
    super("Login");
    append(passwordField);
    setCommandListener(this);
    // OK is given the BACK type, so commandAction treats BACK as the login request.
    addCommand(new Command("OK", Command.BACK, 1));
    addCommand(new Command("Exit", Command.EXIT, 1));
  }

  public void commandAction(Command c, Displayable s) {
    if (c.getCommandType() == Command.BACK) {
      // Input shorter than 8 characters quits without reading storage.
      if (passwordField.getString().length() < 8){
        MobileSecretary.quit();
        return;
      }
      if (verifyPassword())
        MobileSecretary.start(passwordField.getString());
      else
        MobileSecretary.quit();
    }
    else
    if (c.getCommandType() == Command.EXIT)
      MobileSecretary.quit();
  }

  /**
   * Opens record store "e", creating it if it is absent; an empty store returns false. The buffer
   * c ends up holding the last record read. Any storage exception returns false, and a failed
   * decryption leaves p null, which also returns false.
   */
  private boolean verifyPassword() {
    byte[] c = new byte[1];
    String p = null;
    RecordStore rs = null;
    try {
      rs = RecordStore.openRecordStore("e", true);
      if (rs.getNumRecords() == 0) {
        rs.closeRecordStore();
        return false;
      }
      int l;
      // Record ids are read as 1 through the record count; the buffer only grows, to the largest
      // size seen so far.
      for (int i = 1; i <= rs.getNumRecords(); i ++) {
        l = rs.getRecordSize(i) ;
        if (l > c.length) // grow the buffer when the record is larger
          c = new byte[l];
        rs.getRecord(i, c, 0);
      }
      rs.closeRecordStore();
    }
    catch (Exception e) {
      return false;
    }
    // decrypt password
    try {
      // The typed password itself is the decryption key.
      vellavik.Crypter crypter = new vellavik.Crypter(passwordField.getString());
      byte[] pb = crypter.decrypt(c);
      DataInputStream in = new DataInputStream(new ByteArrayInputStream(pb));
      p = in.readUTF(); // Jika password salah, akan muncul exception
    }
    catch(Exception e) {
      e.printStackTrace();
    }
    // compare entered password with stored password
    if (p != null && p.equals(passwordField.getString()))
      return true;
    else
      return false;

  }

}
