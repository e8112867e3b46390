package com.h.a.z.u.u;

import com.unity3d.player.UnityPlayer;

/**
 * Sends messages to the Unity scripts: each message names a method of one receiving game object.
 */
public final class UnityMassager {
	private static final String RECEIVER = "SDKListener";
	
	public static void Send(String message, String data) {
		// message names the method on the "SDKListener" object; data is its one string argument.
		UnityPlayer.UnitySendMessage(RECEIVER, message, data);
	}
}
