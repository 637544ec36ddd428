/*
 * Lists the user's saved addresses and lets the user pick, add or edit one. onCreate must run
 * initView first, because setListener and initDefData use the views it finds. initDefData must run
 * before initNetData, whose callback fills the shared addressBeans list and switches the empty
 * state. Tapping an item posts that AddressBean on EventBus and closes this screen. Add and edit
 * both open the contrAddr route, and edit also passes the address fields in the query. An
 * AddressUpdateEvent received while this screen is alive reloads the list.
 */
package cn.fenrator.guiydc.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.fenrator.guiydc.R;
import cn.fenrator.guiydc.activity.base.BaseActivity;
import cn.fenrator.guiydc.adapter.UserAddressAdapter;
import cn.fenrator.guiydc.api.UserApi;
import cn.fenrator.guiydc.event.AddressUpdateEvent;
import cn.fenrator.guiydc.model.res.AddressBean;
import cn.fenrator.guiydc.utils.netreq.ApiServiceFactory;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserAddressActivity extends BaseActivity implements View.OnClickListener, UserAddressAdapter.onItemContrListener {

    private RecyclerView addressList;
    /**
     * Single list instance shared with the adapter. Reloads clear and refill it rather than
     * replace it.
     */
    private List<AddressBean> addressBeans;
    private ImageView back;
    private TextView add;
    private UserAddressAdapter addressAdapter;
    private TextView emptyView;
    private TextView addrBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentStatus(true);
        setContentView(R.layout.activity_user_address);
        // Registered before the first load and kept until onDestroy, so an update made on the edit
        // screen reaches onUpdateSucc.
        EventBus.getDefault().register(this);
        initView();
        setListener();
        initDefData();
        initNetData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateSucc(AddressUpdateEvent event) {
        // The whole list is fetched again rather than patching only the changed entry.
        initNetData();
    }

    private void initNetData() {
        post(ApiServiceFactory.createService(UserApi.class).getAddressList(), new NetSuccListener<List<AddressBean>>() {
            @Override
            public void succ(List<AddressBean> beans) {
                // Old items are cleared here too, so the adapter does not keep addresses the
                // server no longer returns. The list is hidden and the empty text and add button
                // are shown instead.
                if (beans == null || beans.size() <= 0) {
                    addressBeans.clear();
                    addressAdapter.notifyDataSetChanged();
                    emptyView.setVisibility(View.VISIBLE);
                    addrBtn.setVisibility(View.VISIBLE);
                    addressList.setVisibility(View.GONE);
                    return;
                }
                // A non-empty result switches back from the empty state before the rows are
                // refreshed.
                emptyView.setVisibility(View.GONE);
                addrBtn.setVisibility(View.GONE);
                addressList.setVisibility(View.VISIBLE);
                addressBeans.clear();
                addressBeans.addAll(beans);
                addressAdapter.notifyDataSetChanged();
            }
        }, true);
    }

    private void initDefData() {
        // Creates the list and adapter that the initNetData callback later fills. It must run
        // before that load.
        addressList.setLayoutManager(new LinearLayoutManager(this));
        addressBeans = new ArrayList<>();
        addressAdapter = new UserAddressAdapter(this, addressBeans);
        addressAdapter.setListener(this);
        addressList.setAdapter(addressAdapter);
    }

    private void setListener() {
        back.setOnClickListener(this);
        add.setOnClickListener(this);
        addrBtn.setOnClickListener(this);
    }

    private void initView() {
        addressList = findViewById(R.id.user_address_list);
        back = findViewById(R.id.user_address_back);
        add = findViewById(R.id.user_address_add);
        emptyView = findViewById(R.id.user_address_empty);
        addrBtn = findViewById(R.id.user_address_addr_btn);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_address_back:
                finish();
                break;
            case R.id.user_address_add:
            // The header add button and the empty-state button share the same route with no id
            // appended, which is the form used for adding.
            case R.id.user_address_addr_btn:
                startActivity("gydc://contrAddr?isLogin=true");
                break;
        }
    }

    @Override
    public void onItemClick(View v, int position) {
        // The chosen AddressBean itself is the event, so any subscriber registered for AddressBean
        // receives the selection before this screen closes.
        EventBus.getDefault().post(addressBeans.get(position));
        finish();
    }

    /**
     * defaultMark is appended as the plain text "true" or "false" without encoding, because those
     * values contain no reserved characters.
     */
    @Override
    public void onItemEdit(View v, int position) {
        // Same route as adding, with the id and every address field appended as query parameters,
        // each encoded so that an '&', '=' or '?' in it stays in its value. AddEditAddrActivity
        // decodes them.
        startActivity("gydc://contrAddr?isLogin=true" +
                "&id=" + Uri.encode(addressBeans.get(position).getId()) +
                "&username="+Uri.encode(addressBeans.get(position).getName())+
                "&phone="+Uri.encode(addressBeans.get(position).getPhone())+
                "&detail="+Uri.encode(addressBeans.get(position).getDetail())+
                "&province="+Uri.encode(addressBeans.get(position).getProvince())+
                "&provinceDesc="+Uri.encode(addressBeans.get(position).getProvinceDesc())+
                "&city="+Uri.encode(addressBeans.get(position).getCity())+
                "&cityDesc="+Uri.encode(addressBeans.get(position).getCityDesc())+
                "&county="+Uri.encode(addressBeans.get(position).getCounty())+
                "&countyDesc="+Uri.encode(addressBeans.get(position).getCountyDesc())+
                "&defaultMark="+addressBeans.get(position).isDefaultMark());
    }
}
