// Stand-in for the Unity engine's player activity, which hosts the game's view. Here it is a plain
// Activity, so that the activities that extend it run without the engine.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
