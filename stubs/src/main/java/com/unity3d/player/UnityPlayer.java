/*
 * Stand-in for Unity's com.unity3d.player.UnityPlayer (ships with the Unity editor, no artifact):
 * the current activity, and UnitySendMessage printing what the game's script object would receive.
 */
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String method, String message) {
        System.out.println("UnitySendMessage " + gameObject + "." + method + ": " + message);
    }
}
