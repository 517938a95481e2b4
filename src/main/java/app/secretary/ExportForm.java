/*
 * Writes the entry store as password-encrypted XML to a file while a progress form stays on
 * screen. The constructor shows the form and starts run on a new thread, and commandAction only
 * sets the cancelled flag that run checks between its stages (open file, build XML, encrypt,
 * write), going back to the earlier screen when it is set. buildXml turns entries into an
 * entries/entry tree with id, parent, image, name and fields children. CipherHelper encrypts the
 * UTF-8 bytes with MobileSecretary.password. On success OK replaces Cancel and leads to the main
 * form; on error an alert leads back to the earlier screen.
 */
package app.secretary;

import vellavik.CipherHelper;

import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;

import nanoxml.XMLElement;

public final class ExportForm extends Form implements CommandListener, Runnable
{

  /**
   * Indefinite, continuously running gauge; run changes only its label to report the current
   * stage.
   */
  Gauge progressGauge = new Gauge("Exporting...", false, Gauge.INDEFINITE, Gauge.CONTINUOUS_RUNNING);
  Command okCommand = new Command("OK", Command.OK, 1);
  Command cancelCommand = new Command("Cancel", Command.CANCEL, 1);
  /**
   * Screen shown after an error or a cancel; OK goes to the main form instead.
   */
  Displayable returnTo;
  /**
   * Directory prefix that the fixed file name is appended to in run.
   */
  String fileName;
  boolean cancelled = false;

  public ExportForm(Displayable screen, String rootPath)
  {
    super("Saving to File");
    fileName = rootPath;
    returnTo = screen;
    this.setCommandListener(this);
    this.addCommand(cancelCommand);
    this.append(progressGauge);
    Display.getDisplay(MobileSecretary.instance).setCurrent(this);
    (new Thread(this)).start();
  }

  public void commandAction(Command command, Displayable disp)
  {
    // Any CANCEL-typed command only raises the flag; the export stops at run's next check, and
    // once writing has finished Cancel has already been removed.
    if (command.getCommandType() == Command.CANCEL)
    {
      cancelled = true;
    }
    // OK is added only after a successful write, so this branch runs after the file is complete.
    if (command.equals(okCommand))
    {
      Display.getDisplay(MobileSecretary.instance).setCurrent(MobileSecretary.mainForm);
    }
  }

  public void run()
  {
    FileConnection fc = null; //file connector
    OutputStream output = null; //output via stream
    String fns = fileName + "ms.xat";
    String fnl = "file:///" + fns;
    progressGauge.setLabel("Preparing..");
    try
    {
      //open the system for input
      fc = (FileConnection) Connector.open(fnl);
      // An existing file is deleted and created again so the export never keeps bytes of an older,
      // longer file.
      if (fc.exists())
      {
        fc.delete(); //remove previous file
      }
      fc.create();
      //assign stream to output
      output = fc.openOutputStream();
      progressGauge.setLabel("Exporting..");

      if (cancelled)
      {
        try
        {
          output.close();
          fc.close();
        }
        catch (Exception ex)
        {
        }
        Display.getDisplay(MobileSecretary.instance).setCurrent(returnTo);
        return;
      }

      // Built after the file is opened, so an unwritable path fails before any XML work is done.
      String content = buildXml();
      progressGauge.setLabel("Encrypting with current password..");

      if (cancelled)
      {
        try
        {
          output.close();
          fc.close();
        }
        catch (Exception ex)
        {
        }
        Display.getDisplay(MobileSecretary.instance).setCurrent(returnTo);
        return;
      }

      //Encrypt with password
      byte[] buffer = content.getBytes("UTF-8");
      try
      {
        CipherHelper p = new CipherHelper(MobileSecretary.password);
        buffer = p.encrypt(buffer);
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
        // Rethrowing sends the failure to the generic catch below, which shows the error alert.
        throw ex; //no data is written unencrypted
      }

      progressGauge.setLabel("Writing to \"" + fns + "\"..");
      if (cancelled)
      {
        try
        {
          output.close();
          fc.close();
        }
        catch (Exception ex)
        {
        }
        Display.getDisplay(MobileSecretary.instance).setCurrent(returnTo);
        return;
      }

      // The whole encrypted buffer is written in one call; nothing reaches the file before this
      // point.
      output.write(buffer);
      output.flush();

      progressGauge.setLabel("Done");
      // OK and Cancel are swapped so the finished form offers only a way back to the main form.
      this.addCommand(okCommand);
      this.removeCommand(cancelCommand);
      this.append("Data has been exported to \"" + fns + "\" and locked with your current password ! Select OK to continue.");
    }
    catch (SecurityException ex)
    {
      // Raised when the platform refuses file access; the alert asks the user to pick another
      // directory.
      Alert alert = new Alert("Error", "Unable to write to the selected directory \"" + fns + "\", please try again with other directory !", null, AlertType.ERROR);
      alert.setTimeout(Alert.FOREVER);
      Display.getDisplay(MobileSecretary.instance).setCurrent(alert, returnTo);
    }
    catch (Exception ex)
    {
      // The exception text is appended only when it carries a non-empty message; otherwise the
      // alert shows just the file name.
      if (ex.getMessage() != null && ex.getMessage().length() > 0)
      {
        fns = fns + "\n" + ex;
      }
      Alert alert = new Alert("Error", fns, null, AlertType.ERROR);
      alert.setTimeout(Alert.FOREVER);
      Display.getDisplay(MobileSecretary.instance).setCurrent(alert, returnTo);
    }
    finally
    {
      // Runs on success, error and the cancel returns alike, so the stream and connection are
      // closed on every path.
      try
      {
        if (output != null)
        {
          output.close();
        }
        if (fc != null)
        {
          fc.close();
        }
      }
      catch (Exception ex)
      {
      }
    }
  }

  private static String buildXml()
  {
    Vector entries = MobileSecretary.db.entries.getEntries();
    Vector selected = new Vector();
    //only the first entry is exported
    if (entries.size() >= 1)
    {
      selected.addElement(entries.elementAt(0));
    }
    // With the selection above, len is 0 for an empty store and 1 otherwise.
    int len = selected.size();
    XMLElement parent = new XMLElement();
    parent.setName("entries");
    for (int i = 0; i < len; i++)
    {
      Entry entry = (Entry) selected.elementAt(i);

      XMLElement code = new XMLElement();
      code.setName("entry");

      XMLElement id = new XMLElement();
      id.setName("id");
      id.setContent(String.valueOf(entry.getId()));
      code.addChild(id);

      XMLElement parentid = new XMLElement();
      parentid.setName("parent");
      parentid.setContent(String.valueOf(entry.getParentId()));
      code.addChild(parentid);

      XMLElement image = new XMLElement();
      image.setName("image");
      // The entry's type number is written under the image tag; type 0 is treated as a folder just
      // below.
      image.setContent(String.valueOf(entry.getType()));
      code.addChild(image);

      XMLElement name = new XMLElement();
      name.setName("name");
      name.setContent(entry.getName());
      code.addChild(name);

      XMLElement flist = new XMLElement();
      flist.setName("fields");

      Vector names = entry.getFieldNames();
      Vector values = entry.getFieldValues();

      // A folder gets one empty null element, so its fields tag is never empty.
      if (entry.getType() == 0)
      {
        //folders carry no fields
        XMLElement data = new XMLElement();
        data.setName("null");
        data.setContent("");
        flist.addChild(data);
      }
      else for (int k = 0; k < values.size(); k++)
        {
          XMLElement record = new XMLElement();
          record.setName("field");

          XMLElement fn = new XMLElement();
          fn.setName("name");
          fn.setContent((String) names.elementAt(k));
          record.addChild(fn);

          XMLElement data = new XMLElement();
          data.setName("data");
          data.setContent((String) values.elementAt(k));
          record.addChild(data);
          flist.addChild(record);
        }
      code.addChild(flist);
      parent.addChild(code);
    }

    // The whole tree is serialized in one string, which run then encodes as UTF-8.
    return parent.toString();
  }
}
