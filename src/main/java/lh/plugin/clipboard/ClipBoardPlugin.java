/*
 * Copies a string to the system clipboard, moving the work onto the UI thread and choosing the
 * clipboard API by platform level. copy posts a task that calls one of two private helpers, and
 * both get the clipboard service from the current Unity activity.
 */
package lh.plugin.clipboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.ClipboardManager;

import com.unity3d.player.UnityPlayer;

public class ClipBoardPlugin {
	
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	public void copy(final String text) {
		
	       UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
	           public void run() {
			    	   // Level 11 (Honeycomb) and above use ClipData, while older devices fall
			    	   // back to the text-only clipboard.
			    	   if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			    	   {
			    		   copyToClipboard(text);
			    	   }
			    	   else
			    	   {
			    		   
					    	copyToClipboardUnder11(text);
			    	   }
	           }
	       });
	}
	
	private void copyToClipboardUnder11(String msg)
	{
		SetToast("Under11/"+msg);
		 ClipboardManager clipboard = (ClipboardManager) UnityPlayer.currentActivity.getSystemService(Context.CLIPBOARD_SERVICE);
		 clipboard.setText( msg );
	}
	
	 @SuppressWarnings("deprecation")
	 @SuppressLint("NewApi") 
	 private void copyToClipboard(String msg)
	 {	
	   		SetToast("Top11/"+msg);
	    		
	    	android.content.ClipboardManager clipboard = (android.content.ClipboardManager) UnityPlayer.currentActivity.getSystemService(Context.CLIPBOARD_SERVICE);
	    	android.content.ClipData.Item item = new android.content.ClipData.Item( msg );
	    	String[] clipDescription = { android.content.ClipDescription.MIMETYPE_TEXT_PLAIN };
	    	// The clip is labelled data and holds one plain-text item, and setting it replaces any
	    	// earlier primary clip.
	    	android.content.ClipData clip = new android.content.ClipData( "data", clipDescription, item );
	    	clipboard.setPrimaryClip( clip );
	 }
	
	private void SetToast( String msg )
	{
		
	}

}
