/*
 * Runs a book search screen. Before any search it shows hot and recent search labels loaded from
 * the server. After a keyword is submitted it shows two tabs (e-book and paper book) over a paged
 * result list. onClick resets the page indexes and per-tab caches, then calls loadPageData, whose
 * success callback fills itemBeans and the tab's entry in searchDataSet. Switching tabs reuses a
 * tab's cache when the keyword matches the last successful one, and scrolling to the bottom
 * requests the tab's next page. Tapping a label or a result opens its URL and reports the click to
 * the server.
 */
package cn.fenrator.guiydc.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.fenrator.guiydc.R;
import cn.fenrator.guiydc.activity.base.BaseActivity;
import cn.fenrator.guiydc.adapter.SearchContentAdapter;
import cn.fenrator.guiydc.adapter.SearchTabAdapter;
import cn.fenrator.guiydc.api.MainApi;
import cn.fenrator.guiydc.api.SearchApi;
import cn.fenrator.guiydc.listener.RequestCallback;
import cn.fenrator.guiydc.model.res.CommonSearchBean;
import cn.fenrator.guiydc.model.res.LableSearchBean;
import cn.fenrator.guiydc.model.res.SearchTabBean;
import cn.fenrator.guiydc.utils.common.LogUtils;
import cn.fenrator.guiydc.utils.netreq.ApiServiceFactory;
import cn.fenrator.guiydc.utils.netreq.Gsons;
import cn.fenrator.guiydc.view.CommonLableView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索
 */

public class BaseSearchActivity extends BaseActivity implements View.OnClickListener, CommonLableView.OnItemClickListener, View.OnFocusChangeListener, OnLoadMoreListener, SearchTabAdapter.OnSearchTabClickListener, SearchContentAdapter.OnItemClickListener {

    private LinearLayout activityBaseSearchHistory;
    private ImageView activityBaseSearchHistoryImg;
    private TextView activityBaseSearchHistoryName;
    private CommonLableView activityBaseSearchHistoryLable;

    private CommonLableView activityBaseSearchHotLable;

    private RecyclerView activityBaseSearchTab;
    private SmartRefreshLayout activityBaseSearchRefresh;
    private RecyclerView activityBaseSearchContent;
    private ArrayList<SearchTabBean> tabBeans;
    private SearchTabAdapter tabAdapter;
    private TextView activityBaseSearchHotName;
    /**
     * True while the pending request is for a next page. On success it decides whether the page is
     * appended to itemBeans or replaces it, and on error whether the tab's page index is stepped
     * back.
     */
    private boolean isLoadMore;
    /**
     * The same list instance is given to contentAdapter, so clearing or adding to it and then
     * calling notifyDataSetChanged is what updates the result list.
     */
    private ArrayList<CommonSearchBean> itemBeans;
    /**
     * Index of the selected tab (0 for e-books, 1 for paper books). It is the key into both
     * searchDataSet and itemPageNumSet.
     */
    private int currentPos;
    private Map<Integer, List<CommonSearchBean>> searchDataSet;//每个tab的数据缓存
    private SearchContentAdapter contentAdapter;

    private EditText activityBaseSearchInput;
    private String keyWord;
    /**
     * Keyword of the last request that returned successfully. A non-empty value keeps the label
     * sections hidden, and a match with keyWord lets a tab switch reuse cached results.
     */
    private String preKeyWord;

    /**
     * Kept in the same order as the label strings handed to the label views, so a clicked label
     * position maps straight back to its bean and URL.
     */
    private List<LableSearchBean> hotList;
    private List<LableSearchBean> leastList;

    private String searchType;//接口请求需要的参数，01电子书，02纸质书

    /**
     * Per-tab page index, starting at 0, sent as the "index" request field with a page size of 10.
     */
    private  Map<Integer,Integer>  itemPageNumSet ;

    private ImageView searchDel;

    /**
     * Becomes true on the first non-empty submit. From then on, gaining focus in setShowStatus
     * brings back the tabs and the result list.
     */
    private boolean isShowTab;
    private TextView activityBaseSearchEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentStatus(true);
        setContentView(R.layout.activity_base_search);
        setActivityWhiteTheme();
        // Starts as "01" to match the default currentPos of 0, the e-book tab.
        isShowTab=false;
        searchType="01";
        activityBaseSearchHistory = findViewById(R.id.activity_base_search_history);
        activityBaseSearchHistoryImg = findViewById(R.id.activity_base_search_history_img);
        activityBaseSearchHistoryName = findViewById(R.id.activity_base_search_history_name);
        activityBaseSearchHistoryLable = findViewById(R.id.activity_base_search_history_lable);

        activityBaseSearchHotLable = findViewById(R.id.activity_base_search_hot_lable);
        TextView ibLeft = findViewById(R.id.ibLeft);

        TextView searchButton = findViewById(R.id.activity_base_search_cancle);
        activityBaseSearchHotName= findViewById(R.id.activity_base_search_hot_name);

        activityBaseSearchInput =findViewById(R.id.activity_base_search_input);

        searchDel = findViewById(R.id.activity_base_search_del);

        //历史搜索数据
        activityBaseSearchHistoryLable.setLableTag("history");
        activityBaseSearchHistoryImg.setOnClickListener(this);
        activityBaseSearchHistoryLable.setOnItemClickListener(this);

        //热门搜索数据
        activityBaseSearchHotLable.setLableTag("hot");
       activityBaseSearchHotLable.setOnItemClickListener(this);

       //获取焦点，显示键盘
        activityBaseSearchInput.postDelayed(() -> {
            activityBaseSearchInput.requestFocus();
           showKeyboard();
        },200);

//搜索输入框状态
        activityBaseSearchInput.setOnFocusChangeListener(this);
       //结果为空
      activityBaseSearchEmpty=  findViewById(R.id.activity_base_search_empty);

        //上下拉刷新
        activityBaseSearchRefresh = findViewById(R.id.activity_base_search_refresh);
        //设置是否启用下拉刷新功能
        activityBaseSearchRefresh .setEnableRefresh(false);
        //设置是否启用加载更多功能
        activityBaseSearchRefresh .setEnableLoadMore(true);
        //设置是否在列表滚动到底部时自动加载更多
        activityBaseSearchRefresh .setEnableAutoLoadMore(true);
        //设置 Header 标准高度（显示下拉高度>=标准高度 触发刷新）
        activityBaseSearchRefresh .setHeaderHeight(-10);
        //设置 Footer 标准高度（显示上拉高度>=标准高度 触发加载更多）
        activityBaseSearchRefresh .setFooterHeight(1);
        //设置上拉加载更多监听器
        activityBaseSearchRefresh .setOnLoadMoreListener(this);

        searchButton.setOnClickListener(this);
        ibLeft.setOnClickListener(this);
        searchDel.setOnClickListener(this);

        activityBaseSearchTab = findViewById(R.id.activity_base_search_tab);
        LinearLayoutManager tabLayoutManager = new LinearLayoutManager(this);
        tabLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        activityBaseSearchTab.setLayoutManager(tabLayoutManager);
        tabBeans = new ArrayList<>();
        searchDataSet = new HashMap<>();
        itemPageNumSet= new HashMap<>();
        tabAdapter = new SearchTabAdapter(this, tabBeans);
        tabAdapter.setmListener(this);
        activityBaseSearchTab.setAdapter(tabAdapter);

        activityBaseSearchContent = findViewById(R.id.activity_base_search_content);
        activityBaseSearchContent.setLayoutManager(new LinearLayoutManager(this));
        itemBeans = new ArrayList<>();
        contentAdapter = new SearchContentAdapter(this, itemBeans);
        contentAdapter.setKeyWord(" ");
        contentAdapter.setListener(this);
        activityBaseSearchContent.setAdapter(contentAdapter);
        //未搜索前隐藏TAB
        activityBaseSearchTab.setVisibility(View.GONE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so returning to this screen rebuilds the tabs and fetches the hot
        // and recent labels again.
        loadData();
    }

    private void loadData() {
        //电子书/纸质书TAB数据
        tabBeans.clear();
        SearchTabBean tabBean = new SearchTabBean();
        tabBean.setSelect(currentPos == 0);
        tabBean.setName("电子书");
        tabBeans.add(tabBean);
        SearchTabBean btabBean = new SearchTabBean();
        btabBean.setSelect(currentPos == 1);
        btabBean.setName("纸质书");
        tabBeans.add(btabBean);
        tabAdapter.notifyDataSetChanged();

        //热门搜索
        post(ApiServiceFactory.createService(SearchApi.class).getHotSearch(), s -> {
            if (s != null && s.size() > 0) {
                //已有搜索结果或搜索过则隐藏热门搜索
                if (itemBeans != null && itemBeans.size() > 0|| !TextUtils.isEmpty(preKeyWord)) {
                    activityBaseSearchHotLable.setVisibility(View.GONE);
                    activityBaseSearchHotName.setVisibility(View.GONE);
                } else {
                    activityBaseSearchHotLable.setVisibility(View.VISIBLE);
                    activityBaseSearchHotName.setVisibility(View.VISIBLE);
                }
               // A new list replaces the old one each time, so click positions index the same
               // order as the strings set on the label view.
               hotList = new ArrayList<>();
                hotList.addAll(s);
                ArrayList<String> hotStrList = new ArrayList<>();
                for (LableSearchBean bean : s) {
                    hotStrList.add(bean.getTitle());
                }
                activityBaseSearchHotLable.setSonContent(hotStrList);
            } else {
                activityBaseSearchHotLable.setVisibility(View.GONE);
                activityBaseSearchHotName.setVisibility(View.GONE);
            }
        }, true);
        //历史搜索
        post(ApiServiceFactory.createService(SearchApi.class).getLeastSearch(), s -> {
            if (s != null && s.size() > 0) {
                // The same visibility rule as for the hot labels, applied to the recent-search
                // section and its header row.
                if (itemBeans != null && itemBeans.size() > 0|| !TextUtils.isEmpty(preKeyWord)) {
                    activityBaseSearchHistoryLable.setVisibility(View.GONE);
                    activityBaseSearchHistoryName.setVisibility(View.GONE);
                    activityBaseSearchHistoryImg.setVisibility(View.GONE);
                    activityBaseSearchHistory.setVisibility(View.GONE);
                } else {
                    activityBaseSearchHistoryLable.setVisibility(View.VISIBLE);
                    activityBaseSearchHistoryName.setVisibility(View.VISIBLE);
                    activityBaseSearchHistory.setVisibility(View.VISIBLE);
                }
              // Stored in the same order as leastStrList so a clicked position finds its bean in
              // the label click handler.
              leastList = new ArrayList<>();
                leastList.addAll(s);
                ArrayList<String> leastStrList = new ArrayList<>();
                for (LableSearchBean bean : s) {
                    leastStrList.add(bean.getTitle());
                }
                activityBaseSearchHistoryLable.setSonContent(leastStrList);
            } else {
                activityBaseSearchHistoryLable.setVisibility(View.GONE);
                activityBaseSearchHistoryName.setVisibility(View.GONE);
                activityBaseSearchHistoryImg.setVisibility(View.GONE);
                activityBaseSearchHistory.setVisibility(View.GONE);
            }
        }, true);
    }

    //加载当前tab的分页列表数据
    private void loadPageData() {
        Map<String, Object> requestBodyParam = new HashMap<>();
        requestBodyParam.put("key", keyWord);
        requestBodyParam.put("type", searchType);
        // The page index comes from the current tab. For example, the first page sends index 0,
        // and one load-more sends index 1.
        requestBodyParam.put("index", itemPageNumSet.get(currentPos));
        requestBodyParam.put("size", 10);
        LogUtils.d("requestBodyParam", Gsons.toJson(requestBodyParam));
        post(ApiServiceFactory.createService(SearchApi.class).search(Gsons.toBody(requestBodyParam)), new RequestCallback<List<CommonSearchBean>>() {
          @Override
          public void onSuccess(List<CommonSearchBean> s) {
            //接口请求成功后，暂时存储搜索词在preKeyWord，防止搜索框内容更新
            preKeyWord = keyWord;
            // A page index above 0 means this was a load-more, so the footer's loading state is
            // ended as successful.
            if (itemPageNumSet.get(currentPos)>0) {
                activityBaseSearchRefresh.finishLoadMore(true);
            }
            // Any successful response hides both label sections, including an empty one.
            activityBaseSearchHistoryLable.setVisibility(View.GONE);
            activityBaseSearchHistoryName.setVisibility(View.GONE);
            activityBaseSearchHistoryImg.setVisibility(View.GONE);
            activityBaseSearchHistory.setVisibility(View.GONE);
            activityBaseSearchHotLable.setVisibility(View.GONE);
            activityBaseSearchHotName.setVisibility(View.GONE);
            // An empty page after earlier results leaves the list unchanged. Only when nothing is
            // listed does the empty message replace the list.
            if (s == null || s.size() == 0) {
                if (itemBeans == null || itemBeans.size() == 0) {
                    contentAdapter.notifyDataSetChanged();
                    //结果为空
                    activityBaseSearchEmpty.setVisibility(View.VISIBLE);
                    activityBaseSearchEmpty.setText("未查询到相关内容");
                    activityBaseSearchRefresh .setVisibility(View.GONE);
                }
                return;
            }
            //数据不为空，才显示上下拉刷新
            activityBaseSearchEmpty.setVisibility(View.GONE);
            activityBaseSearchRefresh .setVisibility(View.VISIBLE);
            //重新搜索，清理列表数据
            if (!isLoadMore ) {
                itemBeans.clear();
            }
            itemBeans.addAll(s);
            //按tab缓存数据
            if (searchDataSet == null || !searchDataSet.containsKey(currentPos) || searchDataSet.get(currentPos) == null || searchDataSet.get(currentPos).size() <= 0) {
                if (searchDataSet == null) {
                    searchDataSet = new HashMap<>();
                }
                if (isLoadMore) {
                    if (!searchDataSet.containsKey(currentPos) || searchDataSet.get(currentPos) == null || !(searchDataSet.get(currentPos) instanceof List) || searchDataSet.get(currentPos).size() <= 0) {
                        searchDataSet.put(currentPos, s);
                    } else {
                        searchDataSet.get(currentPos).addAll(s);
                    }
                } else {
                    //重新搜索，清理列表数据
                    if (!searchDataSet.containsKey(currentPos)) {
                        if (searchDataSet.containsKey(currentPos) && searchDataSet.get(currentPos) != null && searchDataSet.get(currentPos) instanceof List) {
                            searchDataSet.get(currentPos).clear();
                        }
                    }
                    searchDataSet.put(currentPos, s);
                }
            } else {
                searchDataSet.get(currentPos).addAll(s);
            }
            //用本次请求的搜索词高亮结果
            contentAdapter.setKeyWord(preKeyWord);
            contentAdapter.notifyDataSetChanged();
          }

          @Override
          public void onError() {
            // A failed load-more page is asked for again on the next pull, and its footer stops.
            if (isLoadMore) {
                itemPageNumSet.put(currentPos, itemPageNumSet.get(currentPos) - 1);
            }
            activityBaseSearchRefresh.finishLoadMore();
          }
        }, true);
    }

    //切换电子书或纸质书
    @Override
    public void onItemClick(View view, int pos) {
        // Tapping the tab that is already selected does nothing.
        if (tabBeans.get(pos).isSelect()) {
            return;
        }
        currentPos = pos;
        // The list is emptied before it is refilled from the cache or from a new request, so the
        // two tabs' results never mix.
        itemBeans.clear();
        // Clears a no-more-data state left on the footer, so load-more works on the newly selected
        // tab.
        activityBaseSearchRefresh .setNoMoreData(false);
        //接口请求需要的参数，01电子书，02纸质书
        if (pos == 0) {
            searchType = "01";
        } else {
            searchType = "02";
        }
        // A tab with no page index, or one at 0 or below, is set to 0. A tab with cached pages
        // keeps its index, so load-more continues after the last page fetched.
        if (itemPageNumSet == null || !itemPageNumSet.containsKey(currentPos) || itemPageNumSet.get(currentPos) == null || itemPageNumSet.get(currentPos) <= 0) {
            if(itemPageNumSet == null ){
                itemPageNumSet= new HashMap<>();
            }
            itemPageNumSet.put(currentPos, 0);
        }
        //搜索词相同则从缓存里取数据，否则重走
        if (TextUtils.isEmpty(keyWord) || (!TextUtils.isEmpty(keyWord) && keyWord.equals(preKeyWord))) {
            if (searchDataSet == null || !searchDataSet.containsKey(currentPos) || searchDataSet.get(currentPos) == null || searchDataSet.get(currentPos).size() <= 0) {
                isLoadMore = false;
                //加载列表数据
                loadPageData();
            } else {
                activityBaseSearchEmpty.setVisibility(View.GONE);
                activityBaseSearchRefresh.setVisibility(View.VISIBLE);
                // With an empty keyword the cache is not shown, even when it holds entries.
                if(!TextUtils.isEmpty(keyWord)) {
                    itemBeans.addAll(searchDataSet.get(currentPos));
                contentAdapter.notifyDataSetChanged();
                }
            }
        } else {
            isLoadMore = false;
            //加载列表数据
            loadPageData();
        }
        //更新tab选中状态
        for (int i = 0; i < tabBeans.size(); i++) {
            if (i == currentPos) {
                tabBeans.get(i).setSelect(true);
            } else {
                tabBeans.get(i).setSelect(false);
            }
        }
        tabAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        //根据焦点切换结果与推荐的显示
        setShowStatus(hasFocus);
    }

    /**
     * Gaining focus restores the tabs and results only after a search has been submitted. Losing
     * focus restores the label sections only while keyWord is empty; otherwise the views stay as
     * they are.
     */
    private void setShowStatus(boolean hasFocus) {
        if (hasFocus ) {
            //搜索过则显示TAB和结果列表
            if (tabBeans.size() > 0&&isShowTab) {
                activityBaseSearchTab.setVisibility(View.VISIBLE);
                activityBaseSearchContent.setVisibility(View.VISIBLE);
                tabAdapter.notifyDataSetChanged();

                //历史搜索
                activityBaseSearchHistoryLable.setVisibility(View.GONE);
                activityBaseSearchHistory.setVisibility(View.GONE);

                activityBaseSearchHotLable.setVisibility(View.GONE);
                activityBaseSearchHotName.setVisibility(View.GONE);
            //结果为空
                activityBaseSearchEmpty.setVisibility(View.GONE);
                activityBaseSearchRefresh .setVisibility(View.VISIBLE);
            }
        } else {
            //未查询结果就不显示TAB
            if (TextUtils.isEmpty(keyWord)) {
                //内容列表
                activityBaseSearchTab.setVisibility(View.GONE);
                activityBaseSearchContent.setVisibility(View.GONE);
                tabAdapter.notifyDataSetChanged();
                // Each section is shown only if its stored list is non-empty, so a failed or empty
                // label fetch leaves it hidden.
                if (leastList != null && leastList.size() > 0) {
                    activityBaseSearchHistoryLable.setVisibility(View.VISIBLE);
                    activityBaseSearchHistory.setVisibility(View.VISIBLE);
                } else {
                    activityBaseSearchHistoryLable.setVisibility(View.GONE);
                    activityBaseSearchHistory.setVisibility(View.GONE);
                }
                if (hotList != null && hotList.size() > 0) {
                    //热门
                    activityBaseSearchHotLable.setVisibility(View.VISIBLE);
                    activityBaseSearchHotName.setVisibility(View.VISIBLE);
                } else {
                    activityBaseSearchHotLable.setVisibility(View.GONE);
                    activityBaseSearchHotName.setVisibility(View.GONE);
                }
                //结果为空
                activityBaseSearchEmpty.setVisibility(View.GONE);
                activityBaseSearchRefresh .setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        if (!TextUtils.isEmpty(keyWord)) {
            // Load-more goes ahead only when the current tab has a stored page index (0 after the
            // first page). Otherwise the request is skipped.
            if (itemPageNumSet == null || !itemPageNumSet.containsKey(currentPos) || itemPageNumSet.get(currentPos) == null || itemPageNumSet.get(currentPos) < 0) {
                return;
            }
            // For example, a stored index of 0 becomes 1 and is saved before the request. onError
            // steps it back to 0.
            int pageNum = itemPageNumSet.get(currentPos);
            pageNum = pageNum + 1;
            itemPageNumSet.put(currentPos, pageNum);
            //加载更多列表数据
            isLoadMore = true;
            loadPageData();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibLeft:
                finish();
                break;
            case R.id.activity_base_search_del:
                // Only the input text is cleared. keyWord and the results stay until the next
                // submit.
                activityBaseSearchInput.setText("");
                break;
            case R.id.activity_base_search_cancle:
                // keyWord changes only here, when the search button is pressed. Typing alone does
                // not affect tab switching or load-more.
                keyWord = activityBaseSearchInput.getText().toString();
                //为空，提示
                if (TextUtils.isEmpty(keyWord)) {
                    showToast("搜索关键字不能为空！");
                    return;
                }
                //空内容按取消，恢复原始页面,搜索过的控件和列表都要恢复
                if (TextUtils.isEmpty(keyWord) && !TextUtils.isEmpty(preKeyWord)) {
                    //恢复原始页面
                    searchDel.setVisibility(View.GONE);
                    setShowStatus(false);
                    if (!TextUtils.isEmpty(preKeyWord)) {
                        preKeyWord = "";
                    }
                } else {
                    //非空，请求接口，加载列表
                    if (TextUtils.isEmpty(keyWord)) {
                        return;
                    }

                    // Setting the flag before setShowStatus(true) makes the tabs and result area
                    // appear right away, before the response arrives.
                    isShowTab=true;
                    searchDel .setVisibility(View.VISIBLE);
                    setShowStatus(true);

                    //每次搜索都从头开始
                    itemPageNumSet.put(currentPos, 0);
                    itemBeans.clear();
                    isLoadMore = false;
                    if (searchDataSet != null) {
                        for (Map.Entry<Integer, List<CommonSearchBean>> listEntry : searchDataSet.entrySet()) {
                            // The cached lists are emptied in place, so every tab fetches from
                            // page 0 for the new keyword when it is next selected.
                            listEntry.getValue().clear();
                        }
                        for (Map.Entry<Integer, Integer> pageEntry : itemPageNumSet.entrySet()) {
                            pageEntry.setValue(0);
                        }
                    }
                    //加载列表数据
                    loadPageData();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }


    //热门/历史标签点击
    @Override
    public void onItemClick(View view, int position, String title, String tag) {
        // The tag values match those set with setLableTag in onCreate. A position is only valid
        // while its list still matches the labels on screen.
        switch (tag) {
            case "hot":
                startActivity(hotList.get(position).getUrl());
                //热门的点击也要上传到点击记录里
                upHistory(hotList.get(position));
                break;
            case "history":
                // Recent-search clicks are reported the same way as hot-label clicks, so
                // re-opening a recent item is recorded again.
                startActivity(leastList.get(position).getUrl());
                upHistory(leastList.get(position));
                break;
            default:
                break;
        }
    }

    //搜索结果条目点击
    @Override
    public void onItemClick(View view, CommonSearchBean commonSearchBean) {
        // The result is opened first, then the click is sent to the server. The server response is
        // ignored.
        startActivity(commonSearchBean.getUrl());
        upHistory(commonSearchBean);
    }

    /**
     * Reports a clicked search result. The "type" field is the tab selected at click time, not a
     * value read from the bean.
     */
    private void upHistory(CommonSearchBean commonSearchBean) {
        Map<String, Object> upMap = new HashMap<>();
        upMap.put("bookId", commonSearchBean.getId());
        upMap.put("title", commonSearchBean.getTitle());
        upMap.put("url", commonSearchBean.getUrl());
        // For a label clicked before any tab change, this is "01", because searchType starts as
        // "01".
        upMap.put("type", searchType);
        // The empty callback ignores the result. The screen does not change whether the report
        // succeeds or fails.
        post(ApiServiceFactory.createService(MainApi.class).add2Click(Gsons.toBody(upMap)), result -> {
        });
    }

    /**
     * Sends the same four fields for a clicked label, since labels and search results are
     * different bean types.
     */
    private void upHistory(LableSearchBean lableSearchBean) {
        Map<String, Object> upMap = new HashMap<>();
        upMap.put("bookId", lableSearchBean.getId());
        upMap.put("title", lableSearchBean.getTitle());
        upMap.put("url", lableSearchBean.getUrl());
        upMap.put("type", searchType);
        post(ApiServiceFactory.createService(MainApi.class).add2Click(Gsons.toBody(upMap)), result -> {
        });
    }
}
