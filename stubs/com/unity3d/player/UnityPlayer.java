// Stand-in for the Unity engine: a message to the game is logged (tag "Unity").
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
	/**
	 * Only logs, whereas Unity calls this method on the named game object.
	 */
	public static void UnitySendMessage(String object, String method, String argument) {
		Log.i("Unity", object + "." + method + "(" + argument + ")");
	}
}
