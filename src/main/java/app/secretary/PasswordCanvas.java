/*
 * Password screen that collects up to eight digit keys, draws them masked under a logo, and checks
 * them by decrypting record store "c" with the digits as key. OK or the select key runs verify;
 * eight digits that decrypt start MobileSecretary with them as the password, and anything else
 * shows a failure for one second and quits. Clear or key code -8 empties the digits.
 */
package app.secretary;

import vellavik.CipherHelper;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public final class PasswordCanvas extends Canvas implements CommandListener
{
	/**
	 * Typed digits, at most eight, used directly as the cipher key.
	 */
	String digits = "";
	/**
	 * A non-empty status replaces the masked digits in paint.
	 */
	String status = "";
	Image logo;
	public PasswordCanvas()
	{
		super();
		this.setTitle("Mobile Secretary");
		this.setCommandListener(this);
		this.addCommand(new Command("OK", Command.OK, 1));
		this.addCommand(new Command("Exit", Command.EXIT, 1));
		this.addCommand(new Command("Clear", Command.SCREEN, 1));
		try
		{
			logo = Image.createImage("/logo.png");
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
	}

	public void keyPressed(int keycode)
	{
		if (KEY_NUM0 <= keycode && keycode <= KEY_NUM9)
		{
			// Digits beyond the eighth are ignored, so the length can only reach exactly eight.
			if (digits.length()<8) digits = digits.concat(String.valueOf(keycode - KEY_NUM0));
		}
		if (keycode == -8)
		{
			digits = "";
		}
		// -5 is the select/fire key code on common handsets
		if (keycode == -5)
		{
			verify();
		}
		repaint();
	}

	private void verify()
	{
		status = "Verifying...";
		repaint();
		// Forces the paint now, because the work that follows blocks this thread.
		this.serviceRepaints();
		if (digits.length() != 8)
		{
			status = "Fail !!";
			repaint();
			this.serviceRepaints();
   			// Keeps the failure message visible before the application quits.
   			try {
   			Thread.sleep(1000);
   			}
   			catch (Exception ex) {}
			MobileSecretary.quit();
			return;
		}
		else if (checkPassword())
		{
			status = "Verified";
			repaint();
			this.serviceRepaints();
			MobileSecretary.start(digits);
		}
		else
		{
			status = "Fail !!";
			repaint();
			this.serviceRepaints();
   			try {
   			Thread.sleep(1000);
   			}
   			catch (Exception ex) {}
			MobileSecretary.quit();
		}
		// Reached after a successful start, so the status line is cleared for the next paint of
		// this canvas.
		status = "";
		repaint(0,this.getHeight()/2,this.getWidth(),this.getHeight());
	}

	public void commandAction(Command c, Displayable cv)
	{
		//when open the application immediate access
		if (c.getCommandType() == Command.OK)
		{
			verify();
		}
		else if (c.getCommandType() == Command.EXIT)
		{
			MobileSecretary.quit();
		}
		else if (c.getLabel().equals("Clear"))
		{
			digits = "";
			repaint();
		}
	}

	private boolean checkPassword()
	{
		RecordStore rs = null;
		byte[] data = null;

		boolean verified = false;
		try
		{
			// Opening with create true turns a missing store into an empty one, which returns
			// false below.
			rs = RecordStore.openRecordStore("c", true);
			if (rs.getNumRecords() == 0)
			{
				rs.closeRecordStore();
				return false;
			}
			// Each record is read into one buffer grown to the largest size so far, so data ends
			// holding the last record.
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
			verified = true;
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
		   return false; //case : file corrupt
		}
		try
		{
		  // decryption fails when the entered password is wrong
		  CipherHelper p = new CipherHelper(digits); //set password for checking
		  p.decrypt(data);
		  return true;
		}
		catch (Exception ex)
		{
		    verified = false;
		    return false;
		}
		finally
		{
		    return verified;
		}
	}
	
	protected void paint(final Graphics g)
	{
		g.setColor(255, 255, 255);
		g.fillRect(0, 0, this.getWidth(), this.getHeight());
		g.setColor(0, 0, 0);
		// Logo is centered slightly above the middle, with the prompt and masked digits drawn
		// below it.
		g.drawImage(logo, this.getWidth()/2, this.getHeight()/2-Font.getDefaultFont().getHeight()/2-2-10,Graphics.HCENTER|Graphics.VCENTER);
		g.drawString("Enter Password", this.getWidth()/2, this.getHeight()/2+logo.getHeight()/2+Font.getDefaultFont().getHeight()/2-8, Graphics.HCENTER|Graphics.BOTTOM);

		StringBuffer tape = new StringBuffer();
		// For example, no digits give "[ .. ]" and three digits give "[ ### ]".
		if (digits.length() == 0)
		{
		  tape.append("..");
		}
		else
		{
      for (int i = 0; i<digits.length(); i++)
		{
			tape.append("#");
		}
		}
		tape.insert(0, " ");
		tape.insert(0, "[");
		tape.append(" ]");
		if (!status.equals(""))
		{
      tape = new StringBuffer(status);
		}
		// Only the failure status is drawn in red.
		if (status.equals("Fail !!"))
		{
      g.setColor(255, 30, 30);
		}
		else
		{
      g.setColor(0, 0, 0);
		}
		g.drawString(tape.toString(), this.getWidth()/2, this.getHeight()/2+logo.getHeight()/2+Font.getDefaultFont().getHeight()/2*2+10, Graphics.HCENTER|Graphics.BOTTOM);
	}
}
