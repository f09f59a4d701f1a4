package tornevio.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefs {

    SharedPreferences prefs;

    public SharedPrefs(Context context) {
        // Changing this file name or the keys loses values already saved.
        prefs = context.getSharedPreferences(
                "videos_prfs", Context.MODE_PRIVATE);
    }

    public String getMovie1_path() {
        // Returns null until a path is stored, so callers must handle a missing first video.
        return prefs.getString("movie1_path", null);
    }

    /**
     * store in shared preferences path of the first video.
     *
     * @param movie1_path path of the first video
     */
    public void setMovie1_path(String movie1_path) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("movie1_path", movie1_path);
        // commit() writes to disk before returning, so the value is stored once this call ends;
        // its boolean success result is ignored.
        editor.commit();
    }

    public String getMovie2_path() {
        return prefs.getString("movie2_path", null);
    }

    /**
     * store in shared preferences path of the second video.
     *
     * @param movie2_path path of the second video
     */
    public void setMovie2_path(String movie2_path) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("movie2_path", movie2_path);
        editor.commit();
    }

    public int getMovie1_size() {
        // Returns 0 when nothing is stored, indistinguishable from a stored size of zero.
        return prefs.getInt("movie1_size", 0);
    }

    /**
     * store in shared preferences size of the first video.
     *
     * @param movie1_size size of the first video
     */
    public void setMovie1_size(int movie1_size) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("movie1_size", movie1_size);
        editor.commit();
    }

    public int getMovie2_size() {
        return prefs.getInt("movie2_size", 0);
    }

    /**
     * store in shared preferences size of the second video.
     *
     * @param movie2_size size of the second video
     */
    public void setMovie2_size(int movie2_size) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("movie2_size", movie2_size);
        editor.commit();
    }

}
