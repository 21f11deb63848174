// Stand-in for the Unity game's activity, which can't be had here: a plain view in place of the game,
// handed to the ad code at its start as the game does.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.android.boot.ad.AdInitCallback;
import com.android.boot.ad.TouchTools;

public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A plain View here; Unity's activity shows its UnityPlayer view instead.
        setContentView(new View(this));
        TouchTools.mainActivity = this;
        new AdInitCallback(this);
    }
}
