/*
 * Opens the community detail layout and at once posts a detail request for community id "13"
 * through MainApi, using BaseActivity's post helper.
 */
package cn.fenrator.guiydc.activity;

import android.os.Bundle;

import cn.fenrator.guiydc.R;
import cn.fenrator.guiydc.activity.base.BaseActivity;
import cn.fenrator.guiydc.api.MainApi;
import cn.fenrator.guiydc.utils.netreq.ApiServiceFactory;
import cn.fenrator.guiydc.utils.netreq.Gsons;

import java.util.HashMap;

public class CommunityDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTranslucentStatus(true);
        setContentView(R.layout.activity_community_detail);


        initNetData();


    }

    private void initNetData() {


        HashMap<String, String> map = new HashMap<>();
        // The id is fixed, so every launch asks for the same record; Gsons.toBody turns the map
        // into the request body.
        map.put("id", "13");


        post(ApiServiceFactory.createService(MainApi.class).getCommunityDetailInfo(Gsons.toBody(map)), data -> {
        });


    }


}
