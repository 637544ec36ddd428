/*
 * Wraps one key and its string value backed by the SPUtils singleton, so SPUtils.init must have
 * run before any static method here. get reads the stored string, put writes it and returns a
 * wrapper, and the typed getters parse the held value on demand without reading storage again.
 * Values go through SPUtils.saveString and so are stored encoded.
 */
package cn.fenrator.guiydc.utils;

import android.text.TextUtils;
import android.util.Log;

public class DataMap {
    /**
     * Both stay empty on an instance made by the no-arg constructor, which put returns for a null
     * value.
     */
    String key = "";
    String value = "";

    private DataMap() {

    }

    private DataMap(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public static DataMap get(String key) {
        String value = SPUtils.getInstance().getString(key);
        return new DataMap(key, value);
    }

    /**
     * Writes the held value back under the held key; skipped when value is null.
     */
    public void save() {
        if (value == null) return;
        SPUtils.getInstance().saveString(key, value);
    }

    public static DataMap put(String key, String value) {
        // A null value writes nothing and returns an instance with empty key and value rather than
        // the requested key.
        if (value == null) return new DataMap();
        SPUtils.getInstance().saveString(key, value);
        return new DataMap(key, value);
    }

    public static DataMap put(String key, int value) {
        return put(key, String.valueOf(value));
    }

    public static void removeKey(String key){
        SPUtils.getInstance().clearKey(key);
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public String getJsonValue() {
        // A null or empty value yields an empty JSON object string, so callers parsing it get an
        // empty object instead of a parse failure.
        if (TextUtils.isEmpty(value)) return "{}";
        return value;
    }

    /**
     * A non-numeric, empty or null value logs and returns 0; "12" gives 12 and "abc" gives 0.
     */
    public int getIntValue() {
        int iv = 0;
        try {
            iv = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            Log.e("", "ParseError");
        }
        return iv;
    }

    public boolean getBooleanValue() {
        boolean bv = false;
        try {
            // True only for "true" in any letter case, so "yes" or an empty value give false.
            bv = Boolean.parseBoolean(value);
        } catch (Exception e) {
            Log.e("", "ParseError");
        }
        return bv;
    }

    @Override
    public String toString() {
        return "DataMap{" +
                "key='" + key + '\'' +
                ", value='" + value + '\'' +
                '}';
    }
}
