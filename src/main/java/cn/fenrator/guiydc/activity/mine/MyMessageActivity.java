/*
 * Shows the user's messages in a paged list. getData requests page index with size 10, and the
 * response either replaces the list (first load or refresh) or is appended to it (load more), as
 * isLoadMore decides. The adapter shares the records list, so each change only needs
 * notifyDataSetChanged. Tapping an unread message marks it read on the server and opens its URL at
 * once; the row update and MessageReadEvent follow when the server replies.
 */
package cn.fenrator.guiydc.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.fenrator.guiydc.R;
import cn.fenrator.guiydc.activity.base.BaseActivity;
import cn.fenrator.guiydc.adapter.MyMessageAdapter;
import cn.fenrator.guiydc.api.UserApi;
import cn.fenrator.guiydc.event.MessageReadEvent;
import cn.fenrator.guiydc.model.res.MessageBean;
import cn.fenrator.guiydc.utils.common.LogUtils;
import cn.fenrator.guiydc.utils.netreq.ApiServiceFactory;
import cn.fenrator.guiydc.utils.netreq.Gsons;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MyMessageActivity extends BaseActivity implements MyMessageAdapter.CommonItemClickListener,
        OnRefreshListener, OnLoadMoreListener, View.OnClickListener {
    private SmartRefreshLayout smartRefreshLayout;
    private MyMessageAdapter myMessageAdapter;
    /**
     * The same list instance is handed to the adapter. It is cleared and refilled, never replaced,
     * so the adapter keeps seeing it.
     */
    private List<MessageBean> records;
    /**
     * getData uses this to decide whether a response replaces or extends records, so it must be
     * set before getData is called.
     */
    private boolean isLoadMore;
    /**
     * Counts pages, not items: after two load-mores it is 2, and the request asks for index 2 with
     * size 10.
     */
    private int index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentStatus(true);
        setContentView(R.layout.activity_my_message);
        isLoadMore = false;
        initView();
    }

    private void initView() {
        smartRefreshLayout = findViewById(R.id.refresh);
        ImageView backIv = findViewById(R.id.message_back);

        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableAutoLoadMore(true);
        smartRefreshLayout.setEnableLoadMore(true);
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadMoreListener(this);
        backIv.setOnClickListener(this);
        RecyclerView recyclerView = findViewById(R.id.message_list);
        records = new ArrayList<>();
        myMessageAdapter = new MyMessageAdapter(this, records);
        myMessageAdapter.setListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(myMessageAdapter);
        getData();
    }

    private void getData() {
        Map<String, Object> requestBodyParam = new HashMap<>();
        requestBodyParam.put("index", index);
        requestBodyParam.put("size", 10);
        LogUtils.d("requestBodyParam", Gsons.toJson(requestBodyParam));
        post(ApiServiceFactory.createService(UserApi.class).getMessageList(Gsons.toBody(requestBodyParam)), myMessage -> {
            // A null response leaves the list as it was.
            if (myMessage != null) {
                if (!isLoadMore){
                    records.clear();
                }
                records.addAll(myMessage.getRecords());
                myMessageAdapter.notifyDataSetChanged();
            }
        }, true);
    }

    @Override
    public void onCommonItemClick(View v, int position) {
        // Messages already read skip the server call and just open their URL.
        if (!records.get(position).isReaderOver()) {
            Map<String, Object> requestBodyParam = new HashMap<>();
            requestBodyParam.put("messageId", records.get(position).getId());
            LogUtils.d("requestBodyParam", Gsons.toJson(requestBodyParam));
            // The row update and MessageReadEvent happen in this callback, after the server
            // replies; the URL below is opened without waiting for it.
            post(ApiServiceFactory.createService(UserApi.class).markRead(Gsons.toBody(requestBodyParam)), o -> {
                records.get(position).setReaderOver(true);
                myMessageAdapter.notifyDataSetChanged();
                EventBus.getDefault().post(new MessageReadEvent());
            });
            startActivity(records.get(position).getUrl());
        } else {
            startActivity(records.get(position).getUrl());
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        index = 0;
        isLoadMore = false;
        getData();
        // The refresh indicator is closed right after the request is sent, not when the response
        // arrives; the same holds for load-more below.
        smartRefreshLayout.finishRefresh(true);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        index++;
        isLoadMore = true;
        getData();
        smartRefreshLayout.finishLoadMore(true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.message_back) {
            finish();
        }
    }
}
