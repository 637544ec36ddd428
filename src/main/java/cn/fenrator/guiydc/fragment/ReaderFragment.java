/*
 * Shows a reading shelf with two tabs: purchased books (tab 1), with a recent-reads list above a
 * three-column grid, and collected books (tab 2). Recent reads are first taken from the local
 * DownListDao and then replaced by a network list. Purchases and collections are fetched through
 * the host BaseActivity's post in pages of 10. Load-more advances the page index fields, and
 * EventBus handlers reset them and reload. The shared lists buyBeans and collectBeans belong to
 * their adapters, so they are cleared and refilled in place, and setShowStatus decides which
 * lists, titles and empty view are visible.
 */
package cn.fenrator.guiydc.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.fenrator.guiydc.R;
import cn.fenrator.guiydc.activity.PreReadActivity;
import cn.fenrator.guiydc.activity.base.BaseActivity;
import cn.fenrator.guiydc.adapter.CollectBookAdapter;
import cn.fenrator.guiydc.adapter.CommonInfoAdapter;
import cn.fenrator.guiydc.adapter.HaveReadAdapter;
import cn.fenrator.guiydc.adapter.LeastReadAdapter;
import cn.fenrator.guiydc.api.MainApi;
import cn.fenrator.guiydc.event.PaySuccessEvent;
import cn.fenrator.guiydc.listener.RequestCallback;
import cn.fenrator.guiydc.model.res.AddLikeEvent;
import cn.fenrator.guiydc.model.res.BookDetailBean;
import cn.fenrator.guiydc.model.res.CollectBookBean;
import cn.fenrator.guiydc.model.res.CollectBookChildBean;
import cn.fenrator.guiydc.model.res.UserBuyBean;
import cn.fenrator.guiydc.model.res.UserBuyChildBean;
import cn.fenrator.guiydc.utils.DataMap;
import cn.fenrator.guiydc.utils.common.FastDoubleClickUtils;
import cn.fenrator.guiydc.utils.common.NetUtils;
import cn.fenrator.guiydc.utils.manager.AuthTokenManager;
import cn.fenrator.guiydc.utils.netreq.ApiServiceFactory;
import cn.fenrator.guiydc.utils.netreq.Gsons;

import com.zenvovel.common.ReadProgressEvent;
import com.zenvovel.downdao.DownInfo;
import com.zenvovel.downdao.DownListDao;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 阅读Fragment : 购买书籍和收藏书籍的区分
 */
public class ReaderFragment extends BaseFragment implements View.OnClickListener, OnLoadMoreListener, CommonInfoAdapter.CommonItemClickListener {
    /**
     * Registers for EventBus before any request starts, and onDestroyView unregisters it.
     * initInfoData has to run before the other loaders because it creates buyBeans, collectBeans
     * and the adapters that their callbacks and initLeastData read.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_reader_layout, container, false);
        EventBus.getDefault().register(this);
        buyBook = rootView.findViewById(R.id.fragment_reader_buy_book);
        collectBook = rootView.findViewById(R.id.fragment_reader_collect_book);
        leastList = rootView.findViewById(R.id.fragment_reader_least_read);
        collectList = rootView.findViewById(R.id.fragment_reader_collect_read);
        leastTitle = rootView.findViewById(R.id.fragment_reader_least_title);
        allTitle = rootView.findViewById(R.id.fragment_reader_all_title);
        allList = rootView.findViewById(R.id.fragment_reader_all_read);
        empty = rootView.findViewById(R.id.fragment_reader_empty);
        collectRefresh = rootView.findViewById(R.id.fragment_reader_collect_refresh);
        allRefresh = rootView.findViewById(R.id.fragment_reader_all_refresh);
        buyBook.setOnClickListener(this);
        collectBook.setOnClickListener(this);
        // These fields live on the fragment instance, which can outlive its view, so paging and
        // tab state are reset each time a view is built; tab 1 is the purchases tab.
        collectPageIndex = 0;
        isCollectLoadMore = false;
        buyPageIndex = 0;
        tempIndex = 0;
        currentTab = 1;
        isBuyLoadMore = false;
        initInfoData();
        initLeastData();
        initBuyData(buyPageIndex);
        initColData();
        return rootView;
    }

    private void initLeastData() {
        // Loads the locally stored records for the value kept under "tempPhoNum" in DataMap, so
        // something can be shown before the network reply arrives.
        downInfos = new DownListDao(getActivity()).queryOrderByTime(DataMap.get("tempPhoNum").getValue());
        LinearLayoutManager lay = new LinearLayoutManager(getActivity());
        leastList.setLayoutManager(lay);
        if (downInfos != null && downInfos.size() > 0) {
            Log.e("HXS", "读取了数据库");
            // Local records exist here, so the recent-reads flag is passed as true; the purchases
            // flag reflects whatever buyBeans holds at this moment.
            setShowStatus(true, buyBeans != null && buyBeans.size() > 0, true);
            leastAdapter = new LeastReadAdapter(getActivity(), downInfos);
            leastAdapter.setListener(this);
            leastList.setAdapter(leastAdapter);
            // Both branches fetch from the network, so the server list always replaces the local
            // one when it arrives.
            initNetLeastData();
        } else {
            initNetLeastData();
        }
    }

    private void initNetLeastData() {
        // The empty view is shown first; setShowStatus in the reply hides it again if either list
        // has items.
        empty.setVisibility(View.VISIBLE);
        empty.setText("还没有购买的书哦");
        // Requests go through BaseActivity.post, so under any other host activity nothing is
        // fetched and the empty view stays up.
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) getActivity();
            activity.post(ApiServiceFactory.createService(MainApi.class).recentReadList(), list -> {
                if (downInfos == null) {
                    downInfos = new ArrayList<>();
                }
                // The old entries are dropped, so the local records never mix with the server
                // list.
                downInfos.clear();
                Log.e("HXS", "****=" + list.size());
                if (list.size() > 0) {
                    for (BookDetailBean bean : list) {
                        // Each server book becomes a DownInfo stamped with the current time. A
                        // book with a null name is skipped, so 3 books with one unnamed gives 2
                        // rows.
                        DownInfo info = new DownInfo("", DataMap.get("tempPhoNum").getValue(), bean.getCoverUrl(), bean.getName(), bean.getBrief(),
                                bean.getBookId(), 0L, "", "1", bean.getReadPercentage(), System.currentTimeMillis());
                        info.setLastReadTip(bean.getLastReadTip());
                        if (bean.getName() != null) {
                            downInfos.add(info);
                        }
                    }
                }
                Log.e("HXS", "==" + downInfos.size() + "==" + buyBeans.size());
                setShowStatus(true, buyBeans != null && buyBeans.size() > 0, downInfos != null && downInfos.size() > 0);
                // A new adapter is set on every reply rather than notifying the old one.
                leastAdapter = new LeastReadAdapter(getActivity(), downInfos);
                leastAdapter.setListener(this);
                leastList.setAdapter(leastAdapter);
                Log.e("HXS", "购买的书");
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The parameter hides the field of the same name, which is why the callbacks below change the
     * field through ReaderFragment.this.
     */
    private void initBuyData(int buyPageIndex) {
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) getActivity();
            Map<String, String> params = new HashMap<>();
            params.put("index", String.valueOf(buyPageIndex));
            params.put("size", String.valueOf(10));
            activity.post(ApiServiceFactory.createService(MainApi.class).getUserBuyList(Gsons.toBody(params)), new RequestCallback<UserBuyBean>() {
                @Override
                public void onSuccess(UserBuyBean entry) {
                    // A null or empty reply leaves buyBeans as it was. The first page
                    // (isBuyLoadMore false) replaces the list, and load-more appends to it.
                    if (entry != null && entry.getRecords() != null && entry.getRecords().size() > 0) {
                        if (!isBuyLoadMore) {
                            buyBeans.clear();
                        }
                        Log.e("HXS", "跟新来了");
                        buyBeans.addAll(entry.getRecords());
                        // Visibility is only changed while the purchases tab is showing, so a late
                        // reply does not overwrite the collection tab's views.
                        if (currentTab == 1) {
                            setShowStatus(true, buyBeans != null && buyBeans.size() > 0, downInfos != null && downInfos.size() > 0);
                        }
                        // The grid adapter holds this same buyBeans list, so notifying it is
                        // enough to show the new rows.
                        allBookAdapter.notifyDataSetChanged();
                    } else if (currentTab == 1) {
                        setShowStatus(true, buyBeans != null && buyBeans.size() > 0, downInfos != null && downInfos.size() > 0);
                    }
                }

                @Override
                public void onFailure(Object data) {
                    // A failed page is asked for again by the next load-more.
                    if (isBuyLoadMore) {
                        // Load-more raised the index before asking, for example 0 to 1; stepping
                        // back to 0 means the next load-more asks for page 1 again.
                        ReaderFragment.this.buyPageIndex--;
                    }
                }

                @Override
                public void onError() {
                    if (isBuyLoadMore) {
                        ReaderFragment.this.buyPageIndex--;
                    }
                    // The load-more footer is stopped here as well as in complete.
                    allRefresh.finishLoadMore();
                }

                @Override
                public void complete() {
                    allRefresh.finishLoadMore();
                }
            }, true);
        }

    }

    /**
     * After a payment the recent reads and the first purchase page are fetched again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaySuccess(PaySuccessEvent event) {
        Log.e("HXS", "事件来了2222");
        // tempIndex is 0 here, so initBuyData asks for the first page. The collection list is left
        // as it is.
        tempIndex = 0;
        buyPageIndex = 0;
        isBuyLoadMore = false;
        buyBeans.clear();
        if (downInfos != null) {
            downInfos.clear();
        }
        initLeastData();
        initBuyData(tempIndex);
    }

    /**
     * A reading-progress event reloads all three lists and resets the paging state of both tabs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReadProgress(ReadProgressEvent event) {
        Log.e("HXS", "事件来了1111");
        tempIndex = 0;
        buyPageIndex = 0;
        isBuyLoadMore = false;
        collectPageIndex = 0;
        isCollectLoadMore = false;
        buyBeans.clear();
        if (downInfos != null) {
            downInfos.clear();
        }
        initLeastData();
        initBuyData(tempIndex);
        initColData();
    }

    /**
     * No thread mode is given, so EventBus runs this on the posting thread. Only the collection
     * list is reset and fetched again from page 0.
     */
    @Subscribe
    public void updateLike(AddLikeEvent event) {
        collectPageIndex = 0;
        isCollectLoadMore = false;
        collectBeans.clear();
        initColData();
    }

    private void initInfoData() {
        // The lists are created once here and handed to the adapters; later code must clear and
        // add to them, not reassign them, or the adapters would show stale lists.
        buyBeans = new ArrayList<>();
        collectBeans = new ArrayList<>();
        LinearLayoutManager lay = new LinearLayoutManager(getActivity());
        collectList.setLayoutManager(lay);
        collectAdapter = new CollectBookAdapter(getActivity(), collectBeans);
        collectAdapter.setListener(this);
        collectList.setAdapter(collectAdapter);
        // Purchased books are laid out three per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        allList.setLayoutManager(gridLayoutManager);
        allBookAdapter = new HaveReadAdapter(getActivity(), buyBeans);
        allBookAdapter.setListener(this);
        allList.setAdapter(allBookAdapter);
        // Pull-to-refresh is off and only load-more is on, with auto load-more when the list is
        // scrolled to its end. Both layouts share this fragment as listener, and onLoadMore tells
        // them apart by view id.
        collectRefresh.setEnableRefresh(false);
        collectRefresh.setEnableLoadMore(true);
        collectRefresh.setEnableAutoLoadMore(true);
        collectRefresh.setOnLoadMoreListener(this);
        allRefresh.setEnableLoadMore(true);
        allRefresh.setEnableAutoLoadMore(true);
        allRefresh.setEnableRefresh(false);
        allRefresh.setOnLoadMoreListener(this);
    }

    /**
     * Reads the field collectPageIndex, so a caller moves to another page by changing that field
     * first.
     */
    private void initColData() {
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) getActivity();
            Map<String, String> params = new HashMap<>();
            params.put("index", String.valueOf(collectPageIndex));
            params.put("size", String.valueOf(10));
            activity.post(ApiServiceFactory.createService(MainApi.class).getCollectList(Gsons.toBody(params)), new RequestCallback<CollectBookBean>() {
                @Override
                public void onSuccess(CollectBookBean collectBookBean) {
                    // Same rules as the purchases reply: an empty or null reply keeps the current
                    // list, a first page replaces it, and load-more appends.
                    if (collectBookBean != null && collectBookBean.getRecords() != null && collectBookBean.getRecords().size() > 0) {
                        if (!isCollectLoadMore) {
                            collectBeans.clear();
                        }
                        collectBeans.addAll(collectBookBean.getRecords());
                        if (currentTab == 2) {
                            // On the collection tab the second flag means the collection is not
                            // empty, and the third flag is unused.
                            setShowStatus(false, collectBeans != null && collectBeans.size() > 0, false);
                        }
                        collectAdapter.notifyDataSetChanged();
                    } else if (currentTab == 2) {
                        setShowStatus(false, collectBeans != null && collectBeans.size() > 0, false);
                    }
                }

                @Override
                public void onFailure(Object data) {
                    if (isCollectLoadMore) {
                        // Takes back the index that onLoadMore advanced, so the failed page is
                        // asked for again next time.
                        collectPageIndex--;
                    }
                }

                @Override
                public void onError() {
                    if (isCollectLoadMore) {
                        collectPageIndex--;
                    }
                    // The collection footer is stopped here as well as in complete.
                    collectRefresh.finishLoadMore();
                }

                @Override
                public void complete() {
                    collectRefresh.finishLoadMore();
                }
            }, true);
        }
    }

    /**
     * Views below are bound in onCreateView and only valid while the view exists.
     */
    private TextView buyBook;
    private TextView collectBook;
    private RecyclerView leastList;
    private RecyclerView collectList;
    private TextView leastTitle;
    private TextView allTitle;
    private RecyclerView allList;
    private TextView empty;
    private List<UserBuyChildBean> buyBeans;//购买的书籍集合
    private List<CollectBookChildBean> collectBeans;//收藏的书籍集合
    private HaveReadAdapter allBookAdapter;
    private CollectBookAdapter collectAdapter;
    private LeastReadAdapter leastAdapter;
    /**
     * Stays null until initLeastData reads the local store, so readers check for null.
     */
    private List<DownInfo> downInfos;//最近阅读书籍

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_reader_buy_book:
                // Highlights the purchases label with the shaped background and white text and
                // dims the collection label.
                buyBook.setBackgroundResource(R.drawable.shape_fragment_text_bg);
                collectBook.setBackgroundResource(android.R.color.transparent);
                buyBook.setTextColor(Color.parseColor("#FFFFFF"));
                collectBook.setTextColor(Color.parseColor("#4A4A4A"));
                currentTab = 1;
                // setShowStatus does not read currentTab, so setting the tab before or after it
                // gives the same result.
                setShowStatus(true, buyBeans != null && buyBeans.size() > 0, downInfos != null && downInfos.size() > 0);
                if (buyBeans.size() <= 0 && (downInfos == null || downInfos.size() <= 0)) {
                    empty.setVisibility(View.VISIBLE);
                    empty.setText("还没有购买的书哦");
                    if (getActivity() != null) {
                        empty.setCompoundDrawablesWithIntrinsicBounds(null, getActivity().getDrawable(R.mipmap.empty_data_icon), null, null);
                    }
                }
                // leastAdapter is null until local or network recent reads have been loaded once.
                if (leastAdapter != null) {
                    leastAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.fragment_reader_collect_book:
                buyBook.setBackgroundResource(android.R.color.transparent);
                collectBook.setBackgroundResource(R.drawable.shape_fragment_text_bg);
                buyBook.setTextColor(Color.parseColor("#4A4A4A"));
                collectBook.setTextColor(Color.parseColor("#FFFFFF"));
                setShowStatus(false, collectBeans != null && collectBeans.size() > 0, false);
                currentTab = 2;
                // The collection adapter is created in initInfoData, so no null check is needed
                // here.
                collectAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * 1 for purchases, 2 for collection; the request callbacks read it to decide whether to change
     * visibility.
     */
    private int currentTab;
    private SmartRefreshLayout collectRefresh;
    private SmartRefreshLayout allRefresh;

    /**
     * On tab 1, isUserBuy means purchases exist and isLastRead means recent reads exist. For
     * example, 5 purchases and no recent reads shows the grid and its title, hides the recent list
     * and hides the empty view; neither shows the empty view with the no-purchases text.
     */
    private void setShowStatus(boolean isFirst, boolean isUserBuy, boolean isLastRead) {
        Log.e("HXS", isFirst + "" + isUserBuy + isLastRead);
        if (isFirst) {
            if (isUserBuy && isLastRead) {
                leastList.setVisibility(View.VISIBLE);
                leastTitle.setVisibility(View.VISIBLE);
                allTitle.setVisibility(View.VISIBLE);
                allRefresh.setVisibility(View.VISIBLE);
                empty.setVisibility(View.GONE);
            } else if (isUserBuy) {
                leastList.setVisibility(View.GONE);
                leastTitle.setVisibility(View.GONE);
                allTitle.setVisibility(View.VISIBLE);
                allRefresh.setVisibility(View.VISIBLE);
                empty.setVisibility(View.GONE);
            } else if (isLastRead) {
                leastList.setVisibility(View.VISIBLE);
                leastTitle.setVisibility(View.VISIBLE);
                allTitle.setVisibility(View.GONE);
                allRefresh.setVisibility(View.GONE);
                empty.setVisibility(View.GONE);
            } else {
                leastList.setVisibility(View.GONE);
                leastTitle.setVisibility(View.GONE);
                allTitle.setVisibility(View.GONE);
                allRefresh.setVisibility(View.GONE);
                empty.setVisibility(View.VISIBLE);
                empty.setText("还没有购买的书哦");
                if (getActivity() != null) {
                    empty.setCompoundDrawablesWithIntrinsicBounds(null, getActivity().getDrawable(R.mipmap.empty_data_icon), null, null);
                }
            }
            // The collection layout is hidden on tab 1 whatever the flags are.
            collectRefresh.setVisibility(View.GONE);
        } else {
            // On tab 2 every tab-1 view is hidden, and the second flag alone chooses between the
            // collection list and the no-collection empty view.
            leastList.setVisibility(View.GONE);
            leastTitle.setVisibility(View.GONE);
            allTitle.setVisibility(View.GONE);
            allRefresh.setVisibility(View.GONE);
            if (isUserBuy) {
                collectRefresh.setVisibility(View.VISIBLE);
                empty.setVisibility(View.GONE);
            } else {
                collectRefresh.setVisibility(View.GONE);
                empty.setVisibility(View.VISIBLE);
                empty.setText("还没有收藏的书哦");
                if (getActivity() != null) {
                    empty.setCompoundDrawablesWithIntrinsicBounds(null, getActivity().getDrawable(R.mipmap.empty_no_collect_icon), null, null);
                }
            }
        }
    }

    /**
     * Both page indexes start at 0 and are sent as "index" with a page size of 10.
     */
    private int buyPageIndex;//第一页下索引
    private int collectPageIndex;//第二页下索引
    private boolean isBuyLoadMore;
    private boolean isCollectLoadMore;
    /**
     * Only ever set to 0 and passed as the page in the event handlers.
     */
    private int tempIndex;

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // getLayout() returns the SmartRefreshLayout's own view, whose id matches one of the two
        // refresh layouts.
        switch (refreshLayout.getLayout().getId()) {
            case R.id.fragment_reader_collect_refresh:
                if (getActivity() != null && NetUtils.isNetworkConnected(getActivity())) {
                    // The index is advanced before the request. A request that then fails takes
                    // it back.
                    collectPageIndex++;
                    isCollectLoadMore = true;
                    initColData();
                } else {
                    // Without a network connection only the footer is stopped, and the page index
                    // is left unchanged.
                    collectRefresh.finishLoadMore();
                }
                break;
            case R.id.fragment_reader_all_refresh:
                if (getActivity() != null && NetUtils.isNetworkConnected(getActivity())) {
                    // Advanced before the request in the same way as the collection index;
                    // initBuyData's failure callbacks take it back.
                    buyPageIndex++;
                    isBuyLoadMore = true;
                    initBuyData(buyPageIndex);
                } else {
                    allRefresh.finishLoadMore();
                }
                break;
        }

    }

    @Override
    public void onCommonItemClick(View v, String bookId) {
        if (!FastDoubleClickUtils.isFastDoubleClick()) {
            if (AuthTokenManager.getInstance().hasLogined()) {
                Intent intent = new Intent(getActivity(), PreReadActivity.class);
                intent.putExtra("bookId", bookId);
                startActivity(intent);
            } else {
                startActivity("gydc://login");
            }
        }
    }
}
