// Stand-in for the Egret engine's native runtime (not the real engine): no game is run; the root view shows the
// url, what the app sends to the game is logged and kept, and callFromGame plays the game's calls into the app.
package org.egret.egretnativeandroid;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.egret.runtime.launcherInterface.INativePlayer;

import java.util.HashMap;
import java.util.Map;

public class EgretNativeAndroid {
    private static EgretNativeAndroid last;
    public final Config config = new Config();
    private final Context context;
    private final Map<String, INativePlayer.INativeInterface> interfaces = new HashMap<>();
    private final Map<String, String> sent = new HashMap<>();
    private String url;
    private FrameLayout root;

    public static class Config {
        public boolean showFPS;
        public String preloadPath;
    }

    public EgretNativeAndroid(Context context) {
        this.context = context;
        last = this;
    }

    public static EgretNativeAndroid lastInstance() {
        return last;
    }

    public boolean checkGlEsVersion() {
        return true;
    }

    public boolean initialize(String url) {
        this.url = url;
        root = new FrameLayout(context);
        TextView text = new TextView(context);
        text.setText(url);
        root.addView(text);
        return true;
    }

    public String getUrl() {
        return url;
    }

    public FrameLayout getRootFrameLayout() {
        return root;
    }

    public void pause() {
    }

    public void resume() {
    }

    public void setExternalInterface(String name, INativePlayer.INativeInterface callback) {
        interfaces.put(name, callback);
    }

    public void callExternalInterface(String name, String value) {
        Log.i("EgretNative", name + ": " + value);
        sent.put(name, value);
    }

    public void callFromGame(String name, String message) {
        INativePlayer.INativeInterface callback = interfaces.get(name);
        if (callback == null) {
            Log.i("EgretNative", "no interface " + name);
            return;
        }
        callback.callback(message);
    }

    public String lastSentToGame(String name) {
        return sent.get(name);
    }
}
