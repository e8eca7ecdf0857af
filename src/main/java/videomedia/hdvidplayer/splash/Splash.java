/*
 * Hosts the launcher's fragment, requests an interstitial on every create, and sends the back key
 * to Exit rather than closing this screen.
 */
package videomedia.hdvidplayer.splash;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Launcher screen: shows the apps grid, loads the interstitial, and opens Exit on the back key.
 */
public class Splash extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the earlier fragment itself, so adding one
        // only on a fresh start keeps a single copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new AdsFragment()).commit();
        }
        AdConfig.loadInterstitial(this, AdConfig.interstitialAdUnitId);
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, Exit.class));
    }
}
