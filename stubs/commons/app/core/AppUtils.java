// Stand-in for the maker's app utilities: event relay, font cache, purchase state, overlay check
// and feedback mail.
package commons.app.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import java.util.HashMap;
import java.util.Map;

public final class AppUtils {

    public interface EventListener {
        void onEvent(String eventName, Map<String, String> params);
    }

    private static volatile EventListener eventListener;
    private static final Map<String, Typeface> typefaces = new HashMap<>();

    public static void setEventListener(EventListener listener) {
        eventListener = listener;
    }

    public static void logEvent(String name) {
        logEvent(name, new HashMap<String, String>());
    }

    /** One parameter, handed on under the key "value". */
    public static void logEvent(String name, String value) {
        logEvent(name, "value", value);
    }

    public static void logEvent(String name, String key, String value) {
        Map<String, String> params = new HashMap<>();
        params.put(key, value);
        logEvent(name, params);
    }

    /** Hands the event to the listener, if one is set. */
    public static void logEvent(String name, Map<String, String> params) {
        EventListener listener = eventListener;
        if (listener != null) {
            listener.onEvent(name, params);
        }
    }

    /** Loads a font from the assets once per path. */
    public static synchronized Typeface getTypeface(String assetPath, Context context) {
        Typeface typeface = typefaces.get(assetPath);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
            typefaces.put(assetPath, typeface);
        }
        return typeface;
    }

    /** No billing here: the user has never paid. */
    public static boolean isAdFree() {
        return false;
    }

    /** Whether the app may draw over other apps (always allowed below API 23). */
    public static boolean canShowReminder() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(BaseApplication.getContext());
        }
        return true;
    }

    public static void sendEmail(Activity activity, String to, String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No mail app: nothing to do.
        }
    }
}
