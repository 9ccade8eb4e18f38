// Stand-in for the ID-card reader vendor demo's settings: com.example.readidcarddemo.GlobalPref. Reads the
// three settings from the application's default SharedPreferences (keys useAuto, address, port).
package com.example.readidcarddemo;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class GlobalPref {
    private static SharedPreferences prefs() {
        try {
            Application app = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return PreferenceManager.getDefaultSharedPreferences(app);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no application", e);
        }
    }

    public static boolean getUseAuto() {
        return prefs().getBoolean("useAuto", true);
    }

    public static String getAddress() {
        return prefs().getString("address", "");
    }

    public static int getPort() {
        Object port = prefs().getAll().get("port");
        if (port instanceof Integer) {
            return (Integer) port;
        }
        try {
            return port == null ? 0 : Integer.parseInt(port.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
