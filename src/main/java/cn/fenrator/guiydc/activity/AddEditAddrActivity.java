/*
 * Backs an address form. With no id extra the form is blank for adding; with one, the fields are
 * filled from URL-encoded extras and the delete button is shown. The area is picked one level at a
 * time through chained server requests and list dialogs. The result is kept as codes and names in
 * areaCodes, which is also the starting map of the save request. Save and delete both go through
 * BaseActivity.post with a loading dialog, and on success post AddressUpdateEvent and close the
 * screen.
 */
package cn.fenrator.guiydc.activity;

import android.app.AlertDialog;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.fenrator.guiydc.R;
import cn.fenrator.guiydc.activity.base.BaseActivity;
import cn.fenrator.guiydc.api.UserApi;
import cn.fenrator.guiydc.event.AddressUpdateEvent;
import cn.fenrator.guiydc.listener.AreaSelectorListener;
import cn.fenrator.guiydc.model.AreaInfo;
import cn.fenrator.guiydc.model.res.AddressSelectorBean;
import cn.fenrator.guiydc.model.res.BaseResponse;
import cn.fenrator.guiydc.utils.netreq.ApiServiceFactory;
import cn.fenrator.guiydc.utils.netreq.Gsons;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

import org.greenrobot.eventbus.EventBus;

/**
 * Adds an address, or edits and deletes the one whose fields come as extras (route contrAddr).
 * Saving or deleting posts AddressUpdateEvent.
 */
public class AddEditAddrActivity extends BaseActivity implements View.OnClickListener, AreaSelectorListener {

    /**
     * Dialog titles indexed by pick level: 0 province, 1 city, 2 county.
     */
    private static final String[] AREA_TITLES = {"选择省份", "选择城市", "选择区县"};

    private EditText name;
    private EditText phone;
    private EditText detail;
    private TextView area;
    private CheckBox defaultMark;
    /**
     * Null or empty means a new address. It is set only from the id extra, then decoded when the
     * screen is editing.
     */
    private String id;
    /**
     * The keys province, city and county hold area codes, and the same keys with Desc hold names.
     * save sends all six entries as request fields.
     */
    private final Map<String, String> areaCodes = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentStatus(true);
        setContentView(R.layout.activity_add_edit_addr);
        name = findViewById(R.id.add_addr_name);
        phone = findViewById(R.id.add_addr_phone);
        detail = findViewById(R.id.add_addr_detail);
        area = findViewById(R.id.add_addr_area);
        defaultMark = findViewById(R.id.add_addr_default);
        findViewById(R.id.add_addr_back).setOnClickListener(this);
        findViewById(R.id.add_addr_save).setOnClickListener(this);
        area.setOnClickListener(this);
        View delete = findViewById(R.id.add_addr_delete);
        // The listener is set in both modes, but the button is only made visible when editing.
        delete.setOnClickListener(this);

        id = getIntent().getStringExtra("id");
        if (TextUtils.isEmpty(id)) {
            // When adding, the fields and areaCodes stay empty and the area text keeps its layout
            // value.
            return;
        }
        ((TextView) findViewById(R.id.add_addr_title)).setText("编辑收货地址");
        delete.setVisibility(View.VISIBLE);
        // The route's values come encoded (see UserAddressActivity.onItemEdit).
        id = Uri.decode(id);
        // Each text extra is decoded before it is shown, because the values arrive encoded.
        name.setText(Uri.decode(getIntent().getStringExtra("username")));
        phone.setText(Uri.decode(getIntent().getStringExtra("phone")));
        detail.setText(Uri.decode(getIntent().getStringExtra("detail")));
        // Only the exact string "true" checks the box; a missing extra leaves it unchecked. This
        // value is not decoded.
        defaultMark.setChecked("true".equals(getIntent().getStringExtra("defaultMark")));
        for (String key : new String[]{"province", "provinceDesc", "city", "cityDesc", "county", "countyDesc"}) {
            areaCodes.put(key, Uri.decode(getIntent().getStringExtra(key)));
        }
        showArea();
    }

    /**
     * Handles the back, area, save and delete buttons. Delete asks for confirmation before sending
     * anything.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_addr_back:
                finish();
                break;
            case R.id.add_addr_area:
                // Every tap starts a fresh AreaInfo at level 0, so a new pick replaces province,
                // city and county together.
                pickArea(new AreaInfo(), 0, null);
                break;
            case R.id.add_addr_save:
                save();
                break;
            case R.id.add_addr_delete:
                new AlertDialog.Builder(this).setMessage("确定删除该地址吗？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("删除", (dialog, which) -> {
                            Map<String, String> map = new HashMap<>();
                            map.put("id", id);
                            // Sends the id as stored in the field. The reply's data is ignored;
                            // only success matters.
                            post(ApiServiceFactory.createService(UserApi.class).delAddress(Gsons.toBody(map)), data -> updated(), true);
                        }).show();
                break;
            default:
                break;
        }
    }

    /**
     * Province, then city, then county, each chosen from the server's list under the one before.
     */
    private void pickArea(AreaInfo info, int level, String parentCode) {
        UserApi api = ApiServiceFactory.createService(UserApi.class);
        Map<String, String> map = new HashMap<>();
        // At level 0, parentCode is null and this map goes unused, because findProvince takes no
        // body.
        map.put("parentCode", parentCode);
        Observable<BaseResponse<List<AddressSelectorBean>>> areas = level == 0 ? api.findProvince() : api.findByParent(Gsons.toBody(map));
        post(areas, list -> {
            // An empty list ends the pick early. For example, a city with no counties finishes
            // with county null, which putArea stores as empty strings.
            if (list == null || list.isEmpty()) {
                finish(info);
                return;
            }
            String[] names = new String[list.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = list.get(i).getName();
            }
            // which is the tapped index in names, and names was built in list order, so
            // list.get(which) is the entry the user saw.
            new AlertDialog.Builder(this).setTitle(AREA_TITLES[level]).setItems(names, (dialog, which) -> {
                AddressSelectorBean chosen = list.get(which);
                if (level == 0) {
                    info.setProvince(chosen);
                } else if (level == 1) {
                    info.setCity(chosen);
                } else {
                    info.setCounty(chosen);
                }
                // Level 2 ends the chain; otherwise it recurses one level down with the chosen
                // code, giving at most three requests and three dialogs. Dismissing a dialog ends
                // the chain without calling finish, so areaCodes keep their earlier values.
                if (level == 2) {
                    finish(info);
                } else {
                    pickArea(info, level + 1, chosen.getCode());
                }
            }).show();
        }, true);
    }

    /**
     * This finish(AreaInfo) comes from AreaSelectorListener and does not close the screen. It
     * writes all three levels, so any level left null is cleared.
     */
    @Override
    public void finish(AreaInfo areaInfo) {
        putArea("province", areaInfo.getProvince());
        putArea("city", areaInfo.getCity());
        putArea("county", areaInfo.getCounty());
        showArea();
    }

    private void putArea(String key, AddressSelectorBean bean) {
        // A null level becomes two empty strings, so save's province check fails when no province
        // was picked.
        areaCodes.put(key, bean == null ? "" : bean.getCode());
        areaCodes.put(key + "Desc", bean == null ? "" : bean.getName());
    }

    private void showArea() {
        // The names are joined with no separator, e.g. 广东省 + 广州市 + 天河区 gives 广东省广州市天河区.
        area.setText(areaCodes.get("provinceDesc") + areaCodes.get("cityDesc") + areaCodes.get("countyDesc"));
    }

    private void save() {
        // Of the area fields, only the province code is required; an empty city or county still
        // passes.
        if (TextUtils.isEmpty(name.getText()) || TextUtils.isEmpty(phone.getText())
                || TextUtils.isEmpty(detail.getText()) || TextUtils.isEmpty(areaCodes.get("province"))) {
            showToast("请填写完整的收货信息");
            return;
        }
        // The map starts from the six area entries so the request carries both codes and names.
        // The form fields added next use the same names as AddressBean's fields.
        Map<String, Object> map = new HashMap<>(areaCodes);
        // The id is sent only when editing; a new address goes without an id field.
        if (!TextUtils.isEmpty(id)) {
            map.put("id", id);
        }
        map.put("name", name.getText().toString());
        map.put("phone", phone.getText().toString());
        map.put("detail", detail.getText().toString());
        // defaultMark is sent as a boolean, whereas onCreate reads it from the extras as a string.
        map.put("defaultMark", defaultMark.isChecked());
        post(ApiServiceFactory.createService(UserApi.class).saveAddress(Gsons.toBody(map)), data -> updated(), true);
    }

    private void updated() {
        // Posted before the screen closes, after both saves and deletes.
        EventBus.getDefault().post(new AddressUpdateEvent());
        finish();
    }
}
