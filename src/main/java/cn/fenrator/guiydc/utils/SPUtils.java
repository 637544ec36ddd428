/*
 * Process-wide store for app settings in the private shared preferences file app_config. init must
 * be called with a Context before getInstance is used, since getInstance returns null until then,
 * and a later init replaces the instance. Each key, and each string value, passes through
 * Salfs.encode before storage, with string values decoded on read; int and boolean values are
 * stored as is. The preferences object and a single editor are created lazily and cached, and each
 * write is applied asynchronously.
 */
package cn.fenrator.guiydc.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtils {
    private Context mContext;
    private static SPUtils instance;
    /**
     * Both are filled on first use by the lazy getters below and belong to the current instance.
     */
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    public static SPUtils init(Context context) {
        instance = new SPUtils(context);
        return instance;
    }

    private SPUtils(Context context) {
        this.mContext = context;

    }

    public static SPUtils getInstance() {
        return instance;
    }

    public void saveInt(String key, int value) {
        SharedPreferences.Editor editor = edit();
        // The encoded key keeps any line break here, unlike saveString, so int and boolean keys
        // are stored in a different form from string keys.
        key = Salfs.encode(key);
        editor.putInt(key, value);
        editor.apply();
    }

    public Integer getInt(String key) {
        key = Salfs.encode(key);
        SharedPreferences sp = getSharedPreferences();
        // A missing key returns 0, the same as a stored 0.
        return sp.getInt(key, 0);
    }

    public void saveString(String key, String value) {
        SharedPreferences.Editor editor = edit();
        // Base64 output can end in a line break, so it is stripped from the key; the value keeps
        // it, and decode accepts it on read.
        key = Salfs.encode(key).replace("\n","");
        value = Salfs.encode(value);
        editor.putString(key, value);
        editor.apply();
    }

    public String getString(String key) {
        key = Salfs.encode(key).replace("\n","");
        SharedPreferences sp = getSharedPreferences();
        // A missing key reads as empty, which decodes to an empty string.
        String value =sp.getString(key, "");
        return Salfs.decode(value);
    }

    public void saveBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = edit();
        key = Salfs.encode(key);
        editor.putBoolean(key, value);
        editor.apply();
    }

    public boolean getBoolean(String key) {
        key = Salfs.encode(key);
        SharedPreferences sp = getSharedPreferences();
        return sp.getBoolean(key, false);
    }

    public void clearKey(String key){
        SharedPreferences sharedPreferences = getSharedPreferences();
        SharedPreferences.Editor edit = sharedPreferences.edit();
        // Strips line breaks the same way saveString and getString do, so it removes entries
        // written as strings.
        edit.remove(Salfs.encode(key).replace("\n", ""));
        edit.apply();
    }


    /**
     * One editor is reused for all writes; each write method applies right after putting its
     * value.
     */
    private SharedPreferences.Editor edit() {
        if (editor == null) {
            editor = getSharedPreferences().edit();
        }
        return editor;
    }

    private SharedPreferences getSharedPreferences() {
        if (sharedPreferences == null) {
            sharedPreferences = mContext.getSharedPreferences("app_config", Context.MODE_PRIVATE);
        }
        return sharedPreferences;
    }

    //人声消息提示
    public void setupPeopleVoiceTip() {
        saveBoolean("people_voice_msg_tip", true);
    }

    public void clearPeopleVoiceMsgTip() {
        saveBoolean("people_voice_msg_tip", false);
    }

    public boolean peopleVoiceHasNewTip() {
        return getBoolean("people_voice_msg_tip");
    }

    //赞消息提示
    public void setupZanTip() {
        // All three zan methods read and write the same empty-string key.
        saveBoolean("", true);
    }

    public void clearZanMsgTip() {
        saveBoolean("", false);
    }

    public boolean zanHasNewTip() {
        return getBoolean("");
    }

    //评论消息提示
    public void setupCommentTip() {
        saveBoolean("comment_msg_tip", true);
    }

    public void clearCommentMsgTip() {
        saveBoolean("comment_msg_tip", false);
    }

    public boolean commentHasNewTip() {
        return getBoolean("comment_msg_tip");
    }


    /**
     * 是否展示过人声引导
     */
    public boolean hasShownPeopleVoiceGuide() {
        // False until dontShowPeopleVoiceGuide has run, since a missing boolean reads as false.
        return getBoolean("showPeopleVoiceGuide");
    }

    /**
     * 标记人声引导已展示
     */
    public void dontShowPeopleVoiceGuide() {
        saveBoolean("showPeopleVoiceGuide", true);
    }

    public void saveDefaultDynamicData(String dynamicData) {
        // Goes through the singleton rather than this, so it writes via whichever instance init
        // last created.
        SPUtils.getInstance().saveString("dynamic_data",dynamicData);
    }

    public String getDefaultDynamicData(){
        return SPUtils.getInstance().getString("dynamic_data");

    }
}
