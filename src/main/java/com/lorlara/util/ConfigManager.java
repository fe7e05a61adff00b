package com.lorlara.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * Key/value store kept in shared preferences; each value is stored as its Gson JSON.
 */
public class ConfigManager {

    private final SharedPreferences preferences;
    private final Gson gson;

    public ConfigManager(Context context, Gson gson) {
        // Every instance opens the same "config" file, so a value put through one instance is read
        // by any other.
        this.preferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        this.gson = gson;
    }

    /**
     * Returns the stored value read as the given class, or the default when the key is absent.
     */
    public <T> T get(String key, Class<T> valueClass, T defaultValue) {
        String json = preferences.getString(key, null);
        // A stored JSON "null" is read back as null, not as the default.
        return json == null ? defaultValue : gson.fromJson(json, valueClass);
    }

    public void put(String key, Object value) {
        // apply writes to disk in the background; reads in this process see the new value at once.
        preferences.edit().putString(key, gson.toJson(value)).apply();
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
