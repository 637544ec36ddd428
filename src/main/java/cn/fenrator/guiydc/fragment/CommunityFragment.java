/*
 * Shows a paged community list with two tabs (type "01" and "02"), loading 10 items per request
 * through the host BaseActivity and adding more pages as the user scrolls. onCreateView builds the
 * list and adapter and then fetches the first page. Tab clicks and load-more both go through
 * initNetData, sharing reqType, pageIndex and isLoadMore. The request callback reads isLoadMore to
 * decide whether a response replaces the shown items or is added after them.
 */
package cn.fenrator.guiydc.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.fenrator.guiydc.R;
import cn.fenrator.guiydc.activity.base.BaseActivity;
import cn.fenrator.guiydc.adapter.CommTalkAdapter;
import cn.fenrator.guiydc.adapter.CommonInfoAdapter;
import cn.fenrator.guiydc.api.MainApi;
import cn.fenrator.guiydc.listener.RequestCallback;
import cn.fenrator.guiydc.model.res.CommunityBean;
import cn.fenrator.guiydc.model.res.CommunityItemBean;
import cn.fenrator.guiydc.utils.common.FastDoubleClickUtils;
import cn.fenrator.guiydc.utils.common.NetUtils;
import cn.fenrator.guiydc.utils.netreq.ApiServiceFactory;
import cn.fenrator.guiydc.utils.netreq.Gsons;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommunityFragment extends BaseFragment implements View.OnClickListener, OnLoadMoreListener, CommonInfoAdapter.CommonItemClickListener {
    private TextView hotText,lookText;
    private RecyclerView bookList;
    private SmartRefreshLayout refreshLayout;
    private TextView emptyView;
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView=inflater.inflate(R.layout.fragment_community_layout,container,false);
        hotText=rootView.findViewById(R.id.fragment_comm_hot_text);
        lookText=rootView.findViewById(R.id.fragment_comm_look_tab);
        bookList=rootView.findViewById(R.id.fragment_comm_book_list);
        emptyView=rootView.findViewById(R.id.fragment_reader_empty);
        refreshLayout=rootView.findViewById(R.id.fragment_community_header_refresh);
        // Only loading further pages is offered: pull-down refresh is off, and load-more is wired
        // to onLoadMore.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setOnLoadMoreListener(this);
        hotText.setOnClickListener(this);
        lookText.setOnClickListener(this);
        // Start on page 0 of type "01", the same state a click on hotText sets, so the first
        // response replaces rather than appends.
        isLoadMore=false;
        reqType="01";
        pageIndex=0;

        // initData must run first, because the initNetData callback writes into listDatas and
        // notifies talkAdapter, both of which initData creates.
        initData();
        initNetData();
        return rootView;
    }
    /**
     * True only while the pending request is for a later page; the callback reads it to choose
     * between appending to listDatas and replacing it.
     */
    private boolean isLoadMore;
    private String reqType;
    /**
     * Zero-based page number sent as "index"; onLoadMore raises it and each tab switch resets it
     * to 0.
     */
    private int pageIndex;
    /**
     * Sends type, index and a fixed size of 10; nothing is sent unless the host is a BaseActivity.
     * For example, the second page of the second tab goes out as type "02", index 1, size 10.
     */
    private void initNetData(){
        if(getActivity()!=null&&getActivity() instanceof BaseActivity){
            BaseActivity activity= (BaseActivity) getActivity();
            HashMap<String,String> stringHashMap=new HashMap<>();
            stringHashMap.put("type",reqType);
            stringHashMap.put("index",String.valueOf(pageIndex));
            stringHashMap.put("size",String.valueOf(10));
            activity.post(ApiServiceFactory.createService(MainApi.class).getCommunityPageInfo(Gsons.toBody(stringHashMap)), new RequestCallback<CommunityBean>() {
                @Override
                public void onSuccess(CommunityBean response) {
                    // A non-empty page is shown; on the first page it replaces the old items, and
                    // on later pages it is added after them.
                    if(response!=null&&response.getRecords()!=null&&response.getRecords().size()>0){
                        bookList.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                        if(!isLoadMore){
                            listDatas.clear();
                        }
                        listDatas.addAll(response.getRecords());
                        talkAdapter.notifyDataSetChanged();
                    }else{
                        // An empty or missing result on the first page clears the list and shows
                        // the empty view; on a later page the loaded items are left as they are.
                        if(!isLoadMore){
                            listDatas.clear();
                            emptyView.setVisibility(View.VISIBLE);
                            bookList.setVisibility(View.GONE);
                            talkAdapter.notifyDataSetChanged();
                        }
                    }
                }

                @Override
                public void onFailure(Object data) {
                    // A failed page is asked for again by the next load-more.
                    if(isLoadMore){
                        pageIndex--;
                    }
                }

                @Override
                public void onError() {
                    // Unlike onFailure, this also stops the load-more indicator itself.
                    if(isLoadMore){
                        pageIndex--;
                    }
                    refreshLayout.finishLoadMore();
                }

                @Override
                public void complete() {
                    refreshLayout.finishLoadMore();
                }
            },true);
        }
    }
    private CommTalkAdapter talkAdapter;
    /**
     * The adapter holds this same list instance, so it is only cleared and refilled in place,
     * never reassigned.
     */
    private List<CommunityItemBean> listDatas;
    private void initData(){
        listDatas=new ArrayList<>();
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getContext());
        bookList.setLayoutManager(linearLayoutManager);
        talkAdapter=new CommTalkAdapter(getContext(),listDatas);
        talkAdapter.setListener(this);
        bookList.setAdapter(talkAdapter);
    }
    @Override
    public void onClick(View v) {
        // Each tab swaps the highlight, sets its own type and goes back to page 0 with isLoadMore
        // off, so the response replaces the other tab's items.
        switch (v.getId()){
            case R.id.fragment_comm_hot_text:
                hotText.setBackgroundResource(R.drawable.shape_fragment_text_bg);
                lookText.setBackgroundResource(android.R.color.transparent);
                hotText.setTextColor(Color.parseColor("#FFFFFF"));
                lookText.setTextColor(Color.parseColor("#4A4A4A"));
                reqType="01";
                isLoadMore=false;
                pageIndex=0;
                initNetData();
                break;
            case R.id.fragment_comm_look_tab:
                hotText.setBackgroundResource(android.R.color.transparent);
                lookText.setBackgroundResource(R.drawable.shape_fragment_text_bg);
                hotText.setTextColor(Color.parseColor("#4A4A4A"));
                lookText.setTextColor(Color.parseColor("#FFFFFF"));
                reqType="02";
                isLoadMore=false;
                pageIndex=0;
                initNetData();
                break;
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Without an activity or a network the indicator is stopped and pageIndex is left
        // unchanged.
        if(getActivity()==null||!NetUtils.isNetworkConnected(getActivity())){
            refreshLayout.finishLoadMore();
        }else{
            // The index is raised before the request, for example from 0 to 1 after the first
            // page, and isLoadMore makes the response append.
            pageIndex++;
            isLoadMore=true;
            initNetData();
        }
    }

    @Override
    public void onCommonItemClick(View v, String url) {
        // Rapid repeated taps are dropped before the item's url is handed to the base class's
        // startActivity(String).
        if(!FastDoubleClickUtils.isFastDoubleClick()) {
            startActivity(url);
        }
    }
}
