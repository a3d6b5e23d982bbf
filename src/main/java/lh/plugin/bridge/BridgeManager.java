/*
 * Holds the Unity object and method names that receive messages, and forwards strings to them
 * through UnitySendMessage. Init or SetCallback must run before SendMessage, and Destroy clears
 * the stored names.
 */
package lh.plugin.bridge;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

public class BridgeManager {
	
	private Activity activity;
	private String objName;
	private String fnName;
	
	public void Init(String unityObjName, String unityFnName){
	       activity = UnityPlayer.currentActivity;
	       objName = unityObjName;
	       fnName = unityFnName;
	}

	public void SetCallback(String unityObjName, String unityFnName){
		   objName = unityObjName;
		   fnName = unityFnName;
    }
	
   	public void SendMessage(String msg){

		UnityPlayer.UnitySendMessage(objName, fnName, msg);
       	
   	} 
	
   	public void Destroy(){
	       activity = null;
	       objName = null;
	       fnName = null;
   	}
}
