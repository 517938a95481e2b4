/*
 * Shows one entry read-only: its type icon and a text block of its non-empty fields, with commands
 * to edit, delete, mark cut, duplicate, show the folder path or open help. In search mode only
 * Back and Show Path are added. Delete goes through a ConfirmDialog whose answer arrives in
 * onResult. That path and Copy As New cast the previous screen to EntryListForm, so non-search
 * use requires that caller.
 */
package app.secretary;

import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;

import vellavik.ConfirmDialog;
import vellavik.BaseScreen;
import vellavik.ResultListener;

public final class EntryDetailForm
	extends Form
	implements CommandListener, ResultListener
{
	/**
	 * Displayable that lead to this screen
	 */
	Displayable previous;
	/**
	 * The entry to be show in the form
	 */
	Entry entry;
	/**
	 * Kept so onResult can match the answer to the dialog opened by this form's Delete command.
	 */
	private ConfirmDialog confirmDialog;
	
	public EntryDetailForm(Entry entry, Displayable previous, boolean search)
	{
		super("");
		
		this.entry = entry;
		this.previous = previous;

		Vector fieldNames = entry.getFieldNames();
		Vector fieldValues = entry.getFieldValues();
		
		Image iconImage = null;
		
		this.setTitle( entry.getName() );
		
		try {
			// The icon resource is named after the type number, so type 11 loads "/icon/11.png";
			// if loading fails the exception is printed and the form shows no picture.
			iconImage = Image.createImage("/icon/" + entry.getType() + ".png" );
		} catch (Exception aE) {
			aE.printStackTrace();
		}
		
		if( iconImage != null )
			this.append(iconImage);
		
		StringBuffer sb = new StringBuffer();

		// Names and values are paired by index and empty values are skipped, so names Name and PIN
		// with values "Home" and "" give "\nName : Home"; every line starts with a newline.
		for( int i = 0; i < fieldNames.size(); i++ ){
			
			if( ! ((String)fieldValues.elementAt(i)).equals("") ){
				sb.append("\n").append( (String)fieldNames.elementAt(i) ).append(" : ")
					.append( (String)fieldValues.elementAt(i) );
			}
			
		}
		
		this.append( sb.toString() );
		
		this.addCommand(new Command("Back", Command.BACK, 1));
		
		if( ! search ){
			this.addCommand(new Command("Edit", Command.SCREEN, 1));
			this.addCommand(new Command("Delete", Command.SCREEN, 2));
			this.addCommand(new Command("Mark Cut", Command.SCREEN, 3));
			this.addCommand(new Command("Copy As New", Command.SCREEN, 4));
			this.addCommand(new Command("Help", Command.SCREEN, 6));
		}
		this.addCommand(new Command("Show Path", Command.SCREEN, 5));
		
		this.setCommandListener(this);
		
	}
	
	public void onResult(final BaseScreen aDialogResult, final int aSelectedIndex){
		if(aDialogResult == this.confirmDialog){
			// Index 0 is treated as the confirming answer; the clipboard index is reset to -1 when
			// it points at this entry, so no later paste refers to the removed entry.
			if( aSelectedIndex == 0 ){
				if( MobileSecretary.clipboardIndex == this.entry.getId() )
					MobileSecretary.clipboardIndex = -1;
				
				MobileSecretary.db.entries.remove(entry);
				MobileSecretary.db.save();
				((EntryListForm)this.previous).refreshEntries();
				MobileSecretary.showMessage("Information", "Entry deleted !", this.previous);
			}
		}
	}
	
	public void commandAction(Command command, Displayable displayable)
	{
		if( command.getLabel().equals("Back") )
			Display.getDisplay(MobileSecretary.instance).setCurrent(this.previous);
		else if( command.getLabel().equals("Edit") ){
			Display.getDisplay(MobileSecretary.instance).setCurrent(new EditEntryScreen(this.entry, this));
		}
		else if( command.getLabel().equals("Delete") ){
			this.confirmDialog = new ConfirmDialog(Display.getDisplay(MobileSecretary.instance), "You are going to delete entry \"" + this.entry.getName() + "\" permanently, are you sure ?");
			this.confirmDialog.setListener(this);
			this.confirmDialog.show();
		}
		else if( command.getLabel().equals("Copy As New") ){
			// The copy keeps the parent, type and field names, and its values are moved into a
			// fresh Vector element by element; value 0, if there is one, is then replaced by the
			// name plus " (copy)".
			Entry newEntry = new Entry();
			newEntry.setParentId( this.entry.getParentId() );
			newEntry.setName( new String(this.entry.getName() + " (copy)") );
			newEntry.setType( this.entry.getType() );
			newEntry.setFieldNames( this.entry.getFieldNames() );
			
			Vector tmpVector = this.entry.getFieldValues();
			String[] tmpStringArray = new String[ tmpVector.size() ];
			tmpVector.copyInto( tmpStringArray );
			tmpVector = new Vector();
			for( int a = 0; a < tmpStringArray.length; a++ )
				tmpVector.addElement( tmpStringArray[a] );

			if( tmpVector.size() > 0 )
				tmpVector.setElementAt(new String(this.entry.getName() + " (copy)"), 0);
			newEntry.setFieldValues(tmpVector);
			
			MobileSecretary.db.entries.addWithId(newEntry);
			
			// The database is saved before the list refreshes, so the copy appears in the folder
			// immediately.
			MobileSecretary.db.save();
			((EntryListForm)this.previous).refreshEntries();
			
			MobileSecretary.showMessage("Information", "Entry copied as new into current folder !", this.previous);
		}
		else if( command.getLabel().equals("Mark Cut") ){
			MobileSecretary.cut(this.entry, this.previous);
		}
		else if( command.getLabel().equals("Show Path") ){
			Alert pathDialog = new Alert("Entry Path", buildPath(), null, AlertType.INFO);
			pathDialog.setTimeout(Alert.FOREVER);
			MobileSecretary.display.setCurrent(pathDialog);
		}
		else if( command.getLabel().equals("Help") ){
			MobileSecretary.display.setCurrent(new HelpForm(this));
		}
	}
	
	/**
	 * Walks parent ids upward until id 0, prepending each folder name; an entry "Card" in folder
	 * "Bank" whose parent is 0 gives "ROOT->Bank->Card". It relies on every parent chain reaching
	 * 0.
	 */
	private String buildPath(){
		int pID = this.entry.getParentId();
		String resultPath = "";
		
		while( pID != 0 ){
			String tmp = MobileSecretary.db.entries.findById(pID).getName();
			resultPath = tmp + "->" + resultPath;
			pID = MobileSecretary.db.entries.findById(pID).getParentId();
		}
		
		return "ROOT->" + resultPath + entry.getName();
	}

}
