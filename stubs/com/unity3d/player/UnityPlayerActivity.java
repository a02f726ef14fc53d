// A plain stand-in for Unity's engine, which a game brings: the activity that runs the game.
package com.unity3d.player;

import android.app.Activity;

/**
 * Empty, unlike Unity's activity, which creates and shows the game's player.
 */
public class UnityPlayerActivity extends Activity {
}
