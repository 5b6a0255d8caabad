// Stand-in for the maker's remote config: the bundled JSON asset, replaced by the remote copy
// when that one can be fetched.
package commons.app.core;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

public class ConfigManager {

    private static final ConfigManager instance = new ConfigManager();
    private volatile JSONObject config;

    public static ConfigManager getInstance() {
        return instance;
    }

    /** Reads the asset now, then tries the url in the background; any failure is silent. */
    public void load(Context context, String assetName, final String url) {
        try {
            InputStream in = context.getAssets().open(assetName);
            try {
                config = parse(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // Missing or malformed asset: the defaults answer.
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    try {
                        if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            config = parse(connection.getInputStream());
                        }
                    } finally {
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    // No network or bad answer: the asset stands.
                }
            }
        }).start();
    }

    private static JSONObject parse(InputStream in) throws JSONException {
        return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
    }

    public int getInt(int defaultValue, String[] path) {
        JSONObject parent = parentOf(path);
        return parent == null ? defaultValue : parent.optInt(path[path.length - 1], defaultValue);
    }

    public boolean getBoolean(boolean defaultValue, String[] path) {
        JSONObject parent = parentOf(path);
        return parent == null ? defaultValue
                : parent.optBoolean(path[path.length - 1], defaultValue);
    }

    /** The object holding the path's last key, or null when a step is missing. */
    private JSONObject parentOf(String[] path) {
        JSONObject node = config;
        for (int i = 0; node != null && i < path.length - 1; i++) {
            node = node.optJSONObject(path[i]);
        }
        return node;
    }
}
