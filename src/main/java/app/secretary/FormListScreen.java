/*
 * Lists the templates of MobileSecretary.templates with their icons and opens a FormDetail for the
 * chosen one. The constructor leaves the list empty; reloadEntries fills it, and reloadAndReturn
 * refills it and then shows the form list.
 */
package app.secretary;

import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

/**
 * This list shows all form templates, built-in and custom, each with its icon.
 */
public final class FormListScreen
	extends List
	implements CommandListener
{
	/**
	 * Constructor
	 */
	public FormListScreen()
	{
		super("Form List", List.IMPLICIT);
		this.setCommandListener( this );
		this.addCommand(new Command("Back", Command.BACK, 1));
		this.addCommand(new Command("View", Command.SCREEN, 1));
		this.addCommand(new Command("Add Custom", Command.SCREEN, 2));
	}
	
	/**
	 * Clear and reload all form templates from the template store
	 */
	public final void reloadEntries(){
		int len = this.size();
		
		// Rows are deleted from the last index down, so each remaining index stays valid while the
		// list shrinks.
		for( int i = len; i > 0; i-- )
			this.delete( i - 1 );

		Vector iV;
		Image iconImage = null;
		
		iV = MobileSecretary.templates.getTemplates();

		// Rows line up with template positions only while every icon loads, because commandAction
		// passes the row index straight to getTemplate.
		for( int i = 0; i < iV.size(); i++ ){
			
			// a template whose icon can't be loaded is not listed
			try {
				iconImage = Image.createImage("/icon/" + MobileSecretary.templates.getTemplate(i).id + ".png");
				append(MobileSecretary.templates.getTemplate(i).name, iconImage);
			} catch (Exception aE) {
				aE.printStackTrace();
			}
		}
	}
	
	/**
	 * Reload form list then show the form list
	 */
	public final void reloadAndReturn(){
		reloadEntries();
		Display.getDisplay(MobileSecretary.instance).setCurrent(MobileSecretary.formListScreen);
	}
	
	/**
	 * Listener for handling menu actions
	 */
	public void commandAction(Command command, Displayable displayable)
	{
		// Select and View both build a FormDetail from the row index; Back builds a new
		// EntryListForm with null arguments rather than returning to a stored screen.
		int currentTemplate = this.getSelectedIndex();
		if( command == List.SELECT_COMMAND ){
			MobileSecretary.formDetail = new FormDetail(currentTemplate);
			MobileSecretary.formDetail.openForm(MobileSecretary.templates.getTemplate(currentTemplate));
		}
		else if( command.getLabel().equals("View") ){
			MobileSecretary.formDetail = new FormDetail(currentTemplate);
			MobileSecretary.formDetail.openForm(MobileSecretary.templates.getTemplate(currentTemplate));
		}
		else if( command.getLabel().equals("Back") ){
			Display.getDisplay(MobileSecretary.instance).setCurrent(new EntryListForm(null, null));
		}
		else if( command.getLabel().equals("Add Custom") ){
			Alert alert = new Alert("Information", "This function is not allowed is this edition.", null, AlertType.INFO);
			alert.setTimeout(Alert.FOREVER);
			MobileSecretary.display.setCurrent(alert);
		}
	}
	
}
