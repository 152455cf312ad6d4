package app.brush;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * The recently used colours of the boards, kept in SharedPreferences as one "|"-separated line of
 * signed decimal colour values, oldest first, newest last, at most MAX_COLORS entries.
 */
public class ColorPrefs {
    public static final String PREFS_NAME = "used_colors";
    public static final String KEY_COLORS = "key_used_colors";
    public static final int MAX_COLORS = 25;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Appends the colour as the newest entry. A colour already in the list moves to the end, and
     * the oldest entries drop out beyond MAX_COLORS.
     */
    public static void saveColor(Context context, String color) {
        if (context == null || TextUtils.isEmpty(color)) {
            return;
        }
        String saved = loadSavedColors(context);
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(saved)) {
            String[] parts = saved.split("\\|");
            // Keep the newest MAX_COLORS - 1 old entries, skipping the colour being added.
            java.util.ArrayList<String> kept = new java.util.ArrayList<>();
            for (String part : parts) {
                if (!part.isEmpty() && !part.equals(color)) {
                    kept.add(part);
                }
            }
            int start = Math.max(0, kept.size() - (MAX_COLORS - 1));
            for (int i = start; i < kept.size(); i++) {
                sb.append(kept.get(i)).append('|');
            }
        }
        sb.append(color);
        prefs(context).edit().putString(KEY_COLORS, sb.toString()).apply();
    }

    /**
     * The stored line, or "" when nothing was saved yet.
     */
    public static String loadSavedColors(Context context) {
        if (context == null) {
            return "";
        }
        return prefs(context).getString(KEY_COLORS, "");
    }

    public static String getSavedColors(Context context) {
        return loadSavedColors(context);
    }

    public static String getUsedColorString(Context context) {
        return loadSavedColors(context);
    }
}
