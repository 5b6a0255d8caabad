// Stand-in for the maker's interstitial ads: no ad service here, so none is ever ready.
package app.common.util;

import android.app.Activity;

public class InterstitialManager {

    public interface ShowCallback {
        void onShown();
    }

    private static final InterstitialManager instance = new InterstitialManager();

    public static InterstitialManager getInstance() {
        return instance;
    }

    public boolean isReady(String placement) {
        return false;
    }

    public void show(String placement, Activity activity, ShowCallback callback) {
    }
}
