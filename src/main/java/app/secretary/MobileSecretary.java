package app.secretary;

import vellavik.CipherHelper;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public class MobileSecretary extends MIDlet
{

  static MobileSecretary instance;
  static RecordManager db;
  static FormStore templates;
  static String password; //8 digit
  static int clipboardIndex = -1; //for cutting and pasting
  static Alert alert;		  //reuse for showing image with text
  static EntryListForm mainForm;
  static FormListScreen formListScreen;
  static AddFormScreen addFormScreen;
  static IconPicker iconPicker;
  static FormDetail formDetail;
  static PasswordForm passwordForm;
  static MainMenu mainMenu;
  static FormList formList;
  static EntryCreator entryCreator;
  static EntryEditor entryEditor;
  static FolderMenu folderMenu;
  static InputForm inputForm;
  static SettingsScreen settingsScreen;
  static Display display;

  public MobileSecretary()
  {
    super();
    instance = this;
    display = Display.getDisplay(instance);
    alert = new Alert("");
  }

  static void start(String st)
  {
    //initialize form
    password = st;
    db = new RecordManager();
    templates = new FormStore();

    mainForm = new EntryListForm(null, null);
    Display.getDisplay(instance).setCurrent(mainForm);

    if (db.entries.count() > 2)
    {
      //free edition notice once more than two entries exist
      Alert ault = new Alert("Free Edition", "Thank you for using Mobile Secretary. Please visit http://www.vendor.example for full version.", null, AlertType.INFO);
      ault.setTimeout(Alert.FOREVER);
      display.setCurrent(ault, mainForm);
      return;
    }
    display.setCurrent(mainForm);
  }

  public void startApp()
  {
    //Trying to open, if this is not available then start up 
    //write program.
    try
    {
      RecordStore store = RecordStore.openRecordStore("c", false);

      if (store.getNumRecords() != 0)
      {
        // get previous entered password and match it
        //write password screen
        store.closeRecordStore();

        PasswordCanvas passForm = new PasswordCanvas();
        Display.getDisplay(this).setCurrent(passForm);
      }
    }
    catch (Exception ex)
    {
      PasswordForm passwordForm = new PasswordForm(true);
      Display.getDisplay(this).setCurrent(passwordForm);
    }
  }

  public void pauseApp()
  {
    if (password != null)
    {
      //nothing to save before the password is passed
      db.save();
      templates.save();
    }
  }

  public void destroyApp(boolean unconditional)
  {
    if (password != null)
    {
      //save data only when user passed password verfication
      db.save();
      templates.save();
    }
  }

  public static void quit()
  {
    instance.destroyApp(true);
    instance.notifyDestroyed();
    instance = null;
  }

  static byte[] readStore(String store)
  {
    RecordStore rs = null;
    byte[] data = null;

    //Open data file and read the content
    try
    {
      rs = RecordStore.openRecordStore(store, true);
      if (rs.getNumRecords() == 0)
      {
        rs.closeRecordStore();
        return null;
      }
      data = new byte[1];
      for (int i = 1; i <= rs.getNumRecords(); i++)
      {
        if (rs.getRecordSize(i) > data.length)
        {
          data = new byte[rs.getRecordSize(i)];
        }
        rs.getRecord(i, data, 0);
      }
      rs.closeRecordStore();
      rs = null;
    }
    catch (Exception ex)
    {
      try
      {
        if (rs != null)
        {
          rs.closeRecordStore(); //left open by the failed read
        }
      }
      catch (Exception e)
      {
      }
      return null; //case : file corrupt
    }

    //decrypted and read
    try
    {
      CipherHelper p = new CipherHelper(password);
      data = p.decrypt(data);
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
      data = null;
    }

    return data;
  }

  public static void writeStore(byte[] data, String store)
  {
    //Encrypted the data
    try
    {
      CipherHelper p = new CipherHelper(password);
      data = p.encrypt(data);
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
      return; //never write the data unencrypted
    }

    //Write to disk
    try
    {
      RecordStore.deleteRecordStore(store);
    }
    catch (Exception ex)
    {
    }

    //create greater size
    try
    {
      RecordStore rs = RecordStore.openRecordStore(store, true);
      rs.addRecord(data, 0, data.length);
      rs.closeRecordStore();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  public void savePassword()
  {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    try
    {
      new DataOutputStream(baos).writeUTF(password);
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
    writeStore(baos.toByteArray(), "e");
  }

  public static void showAlert(String title, String message, Image image, AlertType type, int timeout)
  {
    alert.setTitle(title);
    alert.setString(message);
    alert.setImage(image);
    alert.setType(type);
    alert.setTimeout(timeout);
    new AlertDelayThread(); //small delay for screen
  }

  public static void showMessage(String topic, String message, Displayable back)
  {
    alert.setTitle(topic);
    alert.setString(message);
    alert.setImage(null);
    alert.setType(AlertType.INFO);
    new AlertDelayThread();

    //return back to the latest form
    Display.getDisplay(instance).setCurrent(back);
  }

  public static void showInfo(String text)
  {
    showAlert("Information", text, null, AlertType.INFO, alert.getDefaultTimeout());
  }

  public static void paste(Displayable res)
  {
    Entry parent = ((EntryListForm) res).parentEntry; //current location
    if (parent == null)
    {
      parent = new Entry(); //create rootnode -ref
      parent.setId(0); //bind to rootnode
    }
    if (clipboardIndex == -1)
    {
      //check any entry in clipboard
      display.setCurrent(new Alert("Information", "No entry to paste !", null, AlertType.INFO));
      return;
    }
    Entry e = db.entries.findById(clipboardIndex); //assign the cutting object
    if (parent.getId() == e.getParentId())
    {
      //check for same folder paste, logical error
      display.setCurrent(new Alert("Information", "You are trying to paste into same folder !", null, AlertType.INFO));
      return;
    }
    //check if folder is being pasted into inside itself,endless
    if (e.getType() == 0) //folder
    {
      int currentNode = parent.getId();
      while (currentNode != 0)
      {
        if (e.getId() == currentNode)
        {
          //endless pasting - logical error
          display.setCurrent(new Alert("Information", "Illegal paste !", null, AlertType.INFO));
          return;
        }
        currentNode = db.entries.findById(currentNode).getParentId(); //assign to upper node
      }
    }
    e.setParentId(parent.getId()); //storing real id
    clipboardIndex = -1;  //clear clipboard
    ((EntryListForm) res).refreshEntries();
    Displayable rf = ((EntryListForm) res).returnScreen;
    while (rf != null)
    {
      ((EntryListForm) rf).refreshEntries();
      rf = ((EntryListForm) rf).returnScreen;
    }
    display.setCurrent(new Alert("Information", "\"" + e.getName() + "\" has been paste into current folder !", null, AlertType.INFO));
  }

  public static void cut(Entry e, Displayable screen)
  {
    clipboardIndex = e.getId();
    Displayable rf = screen;
    while (rf != null)
    {
      ((EntryListForm) rf).refreshEntries();
      rf = ((EntryListForm) rf).returnScreen;
    }
    showMessage("Information", "\"" + e.getName() + "\" has been cut into clipboard !", screen);
  }

  public static void swapEntries(Entry a, Entry b)
  {
    Vector v = db.entries.getEntries(); //the store's own list, in save order
    int i = v.indexOf(a);
    v.setElementAt(a, v.indexOf(b));
    v.setElementAt(b, i);
  }
}
