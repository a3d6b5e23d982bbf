/*
 * Tells a Unity object whether the device ringer is silenced, reading the ringer mode on the UI
 * thread.
 */
package lh.plugin.sound;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;

import com.unity3d.player.UnityPlayer;

public class SoundPlugin {
	
	
	private Activity mActivity;
	
	public void checkMannerMode(final String gameObject)
	{
	       UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
	           public void run() {
	        	   
	        	    boolean isMute = false;
	        	    
	        	    AudioManager am  = (AudioManager)UnityPlayer.currentActivity.getSystemService( Context.AUDIO_SERVICE  );
	        	     
	        	    // Only the normal ringer mode gives false here.
	        	    int ringerMode = am.getRingerMode();
	        	     
	        	    SetToast(gameObject);
	        	    
	        	    // Silent and vibrate modes both count as muted
	        	    isMute = (ringerMode == AudioManager.RINGER_MODE_SILENT) || ringerMode == AudioManager.RINGER_MODE_VIBRATE;
	        	    
	        	    SetToast(String.valueOf(isMute));
	        	    
	        	    // The result reaches the named object's CallFromCheckMannerMode method as the
	        	    // string true or false, for example true in vibrate mode.
	        	    UnityPlayer.UnitySendMessage(gameObject, "CallFromCheckMannerMode", String.valueOf(isMute));
	           }
	       });
	}
	
	private void SetToast( String msg )
	{
		
	}

}
