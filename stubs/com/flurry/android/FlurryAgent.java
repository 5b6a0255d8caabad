// Stand-in for the Flurry analytics SDK: no analytics service here, so the build does nothing.
package com.flurry.android;

import android.content.Context;

public final class FlurryAgent {

    public static class Builder {

        public Builder withLogEnabled(boolean enabled) {
            return this;
        }

        /**
         * Empty here; Flurry's build starts its SDK.
         */
        public void build(Context context, String apiKey) {
        }
    }
}
