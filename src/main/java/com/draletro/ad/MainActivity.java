/*
 * Wires the Unity host activity to the AdManager singleton. onCreate builds the banner container
 * and starts ads, and each later lifecycle callback is passed on after the superclass has run.
 */
package com.draletro.ad;

import android.os.Bundle;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.unity3d.player.UnityPlayerActivity;

/**
 * The launcher: lays a RelativeLayout for the banner over Unity's game view, starts AdManager with
 * the device's ANDROID_ID as the user id, and hands it the activity's lifecycle.
 */
public class MainActivity extends UnityPlayerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RelativeLayout parent = new RelativeLayout(this);
        // A full-screen layer added over the content Unity already set, so views put in it draw
        // above the game; AdManagerTest finds it as the content frame's second child.
        addContentView(parent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        String userId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        AdManager.getInstance().init(this, parent, userId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdManager.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdManager.getInstance().onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdManager.getInstance().onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the activity never finishes on back; AdManager decides the
        // response.
        AdManager.getInstance().onBackPressed();
    }
}
