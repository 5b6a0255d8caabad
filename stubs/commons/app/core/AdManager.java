// Stand-in for the maker's ad layer: no ad service here, so nothing is ever shown.
package commons.app.core;

import android.app.Activity;

public class AdManager {

    private static final AdManager instance = new AdManager();

    public static AdManager getInstance() {
        return instance;
    }

    public void init(Activity activity, boolean b) {
    }

    public void onBackPressed() {
    }

    public void onActivityDestroyed(Activity activity) {
    }

    /** Always false: no ad shown. */
    public boolean showInterstitial(String placement, Activity activity) {
        return false;
    }
}
