/*
 * Stand-in for Unity's UnityPlayer; the engine is not rebuilt. It holds the current activity and
 * logs each message to the game, tag "Unity".
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    public static Activity currentActivity;

    /**
     * Only logs here, unlike Unity, which delivers the message to the game object.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", "UnitySendMessage " + gameObject + " " + method + " " + message);
    }
}
