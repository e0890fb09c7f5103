package com.jalnotra.casual.games;

import android.os.Bundle;

import com.jalnotra.casual.games.ads.CasualGameAds;
import com.unity3d.player.UnityPlayerActivity;

public class UnityGameActivity extends UnityPlayerActivity {
    private static final String TAG = "UnityGameActivity";


    /**
     * Ads are initialized with this activity after Unity's own setup in super.onCreate, and the
     * Play Billing connection that product queries need is opened.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CasualGameAds.initialize(this);
        GooglePlays.getInstance().initialize(this);
    }

    /**
     * Ad lifecycle calls follow the Unity activity's, so ads pause and resume with the game.
     */
    @Override
    protected void onResume() {
        super.onResume();
        CasualGameAds.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CasualGameAds.onPause(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }
}
