// Stand-in for the Unity engine's player. UnitySendMessage, which hands a message to a method of a
// game object in C#, here logs one line under the tag "Unity" that names all three.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + "(" + message + ")");
    }
}
