package videomedia.hdvidplayer.splash;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.HashMap;

public class AdConfig {

    // Replace this url with your PlayStore app url
    public static String playStoreUrl = "https://play.google.com/store/apps/details?id=videomedia.hdvidplayer";
    // Replace it With your AdMob banner id here
    public static String bannerAdUnitId = "YOUR_BANNER_AD_UNIT_ID";

    // Replace it With your AdMob interstitial id here
    public static String interstitialAdUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";

    // Replace it With your apps JSON feed url here
    public static String feedUrl = "https://feed.example/apps.json";
    /**
     * Filled by AdsFragment.LoadAdsTask: feed entries 0 to 5 go to firstApps and the rest to
     * remainingApps, in shuffled order. Both lists are cleared at the start of each load, and Exit
     * reads remainingApps directly.
     */
    public static ArrayList<HashMap<String, String>> firstApps = new ArrayList<>();
    public static ArrayList<HashMap<String, String>> remainingApps = new ArrayList<>();
    public static int defaultCount = 1;
    public static int startIndex = 0;

    // Add your app package name here
    public static String appPackageName = "videomedia.hdvidplayer";

    // Replace it With your PlayStore App Name
    public static String appName = "HD Video Player";
    // Replace it With Your App Privacy Policy Link 
    public static String privacyPolicyUrl = "https://policy.example/privacy-policy";
    /**
     * One shared instance for the whole app; every loadInterstitial call replaces the previous
     * one.
     */
    public static InterstitialAd interstitialAd;


    public static void loadInterstitial(Context context, String adUnitId) {
        // Prepare an interstitial ad.
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(adUnitId);

        // Build and load the first ad request with test devices.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE")
                .build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Load another ad.
                AdConfig.interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }
}
