/*
 * Stores and loads the launch advertisement list as JSON under one DataMap key. Gson uses a
 * TypeToken to rebuild the generic List<AdvBean> from that JSON.
 */
package cn.fenrator.guiydc.utils.manager;

import android.text.TextUtils;

import cn.fenrator.guiydc.model.res.AdvBean;
import cn.fenrator.guiydc.utils.DataMap;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class ConfigDataManager {

    private static ConfigDataManager instance = new ConfigDataManager();

    public static ConfigDataManager getInstance() {
        return instance;
    }

    public List<AdvBean> getLaunchAdvData() {
        DataMap dataMap = DataMap.get("LaunchAdvData");
        String value = dataMap.getValue();
        // Missing or empty stored data becomes an empty JSON array, so the parse then yields an
        // empty list.
        if (TextUtils.isEmpty(value)) {
            value = "[]";
        }
        try {
            Type collectionType = new TypeToken<List<AdvBean>>() {
            }.getType();
            return new Gson().fromJson(value, collectionType);
        } catch (Exception e) {
            // Malformed stored JSON yields null, so callers must handle both null and an empty
            // list.
            return null;
        }
    }

    public void saveLaunchImg(List<AdvBean> advBeanList) {
        // Null or empty input stores an empty string, which getLaunchAdvData reads back as an
        // empty list.
        if (advBeanList == null || advBeanList.size() <= 0) {
            DataMap.put("LaunchAdvData", "");
            return;
        }
        DataMap.put("LaunchAdvData", new Gson().toJson(advBeanList));
    }

}
