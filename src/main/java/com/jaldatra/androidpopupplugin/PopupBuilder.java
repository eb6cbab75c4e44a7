/*
 * Shows a native three-button alert dialog for Unity code and reports the chosen button back
 * through UnitySendMessage. ShowPopup may be called from any thread: it posts the dialog building
 * to the activity's UI thread, and each button's listener sends a fixed string to the given object
 * and method.
 */
package com.jaldatra.androidpopupplugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.unity3d.player.UnityPlayer;

public class PopupBuilder
{
	public static void ShowPopup(final Activity aActivity, final String aCallbackObject, final String aCallBackMethod, 
			final String aTitle, 
			final String aMessage, 
			final String aText1, 
			final String aText2, 
			final String aText3)
	{
		// Dialogs must be built and shown on the UI thread, so all the work is posted here. When
		// called from another thread, ShowPopup can return before the dialog appears.
		aActivity.runOnUiThread(new Runnable() {
	          public void run() {
			  AlertDialog.Builder dialog = new AlertDialog.Builder(aActivity);
			  dialog.setTitle(aTitle);
			  dialog.setMessage(aMessage);
			  // The positive button sends "1", the negative "2" and the neutral "3". The receiver
			  // can tell the buttons apart only by this string.
			  dialog.setPositiveButton(aText1, new DialogInterface.OnClickListener(){
			   @Override
			   public void onClick(DialogInterface dialogInterface, int which) {
			    UnityPlayer.UnitySendMessage(aCallbackObject, aCallBackMethod, "1");
			   }
			  });
			  dialog.setNegativeButton(aText2, new DialogInterface.OnClickListener(){
			   @Override
			   public void onClick(DialogInterface dialogInterface, int which) {
			    UnityPlayer.UnitySendMessage(aCallbackObject, aCallBackMethod, "2");
			   }
			  });
			  dialog.setNeutralButton(aText3, new DialogInterface.OnClickListener(){
			   @Override
			   public void onClick(DialogInterface dialogInterface, int which) {
			    UnityPlayer.UnitySendMessage(aCallbackObject, aCallBackMethod, "3");
			   }
			  });
			  dialog.show();
	          }
	        });
		
	}
}
