/*
 * Builds the book-city screen: two banners, a leader list, two horizontal book rows, a tab strip
 * and a paged book list, all inside a pull-to-refresh layout. onCreateView creates every list and
 * adapter with placeholder rows before any request is sent, because the network callbacks write
 * into those same lists and then notify their adapters. The page-info request fills the banners
 * and rows, while the tab request selects the first tab and loads its books. pageIndex, typeCode
 * and isLoadMore are shared by tab clicks, refresh and load-more, and together decide which page
 * is requested and whether results replace or extend the list.
 */
package cn.fenrator.guiydc.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.fenrator.guiydc.R;
import cn.fenrator.guiydc.activity.BaseSearchActivity;
import cn.fenrator.guiydc.activity.NewBookActivity;
import cn.fenrator.guiydc.activity.base.BaseActivity;
import cn.fenrator.guiydc.adapter.AllBookAdapter;
import cn.fenrator.guiydc.adapter.AllBookTabAdapter;
import cn.fenrator.guiydc.adapter.BookCityLeaderBookAdapter;
import cn.fenrator.guiydc.adapter.CityBookFragmAdapter;
import cn.fenrator.guiydc.adapter.CommonBannerAdapter;
import cn.fenrator.guiydc.adapter.CommonInfoAdapter;
import cn.fenrator.guiydc.api.MainApi;
import cn.fenrator.guiydc.listener.RequestCallback;
import cn.fenrator.guiydc.model.res.AllBookBean;
import cn.fenrator.guiydc.model.res.AllBookListBeans;
import cn.fenrator.guiydc.model.res.AllBookTabBean;
import cn.fenrator.guiydc.model.res.BookCityPageBean;
import cn.fenrator.guiydc.model.res.CommonActiveBean;
import cn.fenrator.guiydc.model.res.CommonInfoItem;
import cn.fenrator.guiydc.utils.common.FastDoubleClickUtils;
import cn.fenrator.guiydc.utils.common.NetUtils;
import cn.fenrator.guiydc.utils.config.IndicatorConfig;
import cn.fenrator.guiydc.utils.netreq.ApiServiceFactory;
import cn.fenrator.guiydc.utils.netreq.Gsons;
import cn.fenrator.guiydc.view.banner.Banner;
import cn.fenrator.guiydc.view.banner.RectangleIndicator;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fragment is itself the listener for banner clicks, tab clicks, item clicks, button clicks,
 * pull-to-refresh and load-more, so every user action lands in a method of this class.
 */
public class BookCityFragment extends BaseFragment implements CommonBannerAdapter.onBannerItemClickListener,
        AllBookTabAdapter.OnTabClickListener, OnRefreshListener, OnLoadMoreListener, View.OnClickListener, CommonInfoAdapter.CommonItemClickListener {

    private Banner<CommonInfoItem, CommonBannerAdapter> topBanner;
    private RecyclerView bookLeader;
    private Banner<CommonInfoItem, CommonBannerAdapter> centerBanner;
    private RecyclerView bookNew;
    private RecyclerView bookGuess;
    private RecyclerView bookTab;
    private RecyclerView bookList;
    private TextView empty;
    private SmartRefreshLayout refreshLayout;

    /**
     * Each data list is created once and handed to its adapter. Later updates clear and refill the
     * same list object, then notify the adapter; replacing the reference would leave the adapter
     * showing the old list.
     */
    private List<CommonInfoItem> bannerBeans;
    private CommonBannerAdapter topAdapter;


    private List<CommonActiveBean> leaderBeans;
    private BookCityLeaderBookAdapter leaderAdapter;

    private List<CommonInfoItem> centerBeans;
    private CommonBannerAdapter centerAdapter;

    private List<CommonInfoItem> newBeans;
    private CityBookFragmAdapter newAdapter;


    private List<CommonInfoItem> guessBeans;
    private CityBookFragmAdapter guessAdapter;


    private List<AllBookTabBean> tabBeans;
    private AllBookTabAdapter tabAdapter;


    private List<AllBookBean> allBeans;
    private AllBookAdapter allAdapter;

    /**
     * Zero-based page number sent as "index". It is reset to 0 on a new tab and on each tab
     * response, and raised by one on every load-more.
     */
    private int pageIndex;
    /**
     * Type code of the selected tab, reused by load-more so that further pages come from the same
     * tab.
     */
    private String typeCode;
    /**
     * True while a load-more request is in flight. It makes results append and lets a failure roll
     * pageIndex back; false means results replace the list.
     */
    private boolean isLoadMore;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching it to the container; the fragment framework
        // attaches the returned view.
        View view = inflater.inflate(R.layout.fragment_book_city_layout, container, false);

        topBanner = view.findViewById(R.id.fragment_city_book_banner);
        bookLeader = view.findViewById(R.id.fragment_city_book_leader);
        centerBanner = view.findViewById(R.id.fragment_city_book_center_banner);
        bookNew = view.findViewById(R.id.fragment_city_book_new);
        bookGuess = view.findViewById(R.id.fragment_city_book_guess);
        bookTab = view.findViewById(R.id.fragment_city_book_tab);
        bookList = view.findViewById(R.id.fragment_city_book_list);
        empty = view.findViewById(R.id.fragment_book_city_empty);

        TextView newMore = view.findViewById(R.id.fragment_city_book_new_more);
        TextView guessMore = view.findViewById(R.id.fragment_city_book_change);
        ImageView shopCar = view.findViewById(R.id.fragment_book_city_shop_car);
        TextView search = view.findViewById(R.id.fragment_city_book_search);

        refreshLayout = view.findViewById(R.id.fragment_home_header_refresh);
        // Both pull-to-refresh and auto load-more are turned on, and both report back to this
        // fragment.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setOnLoadMoreListener(this);


        shopCar.setOnClickListener(this);
        search.setOnClickListener(this);
        newMore.setOnClickListener(this);
        guessMore.setOnClickListener(this);

        // Starts paging from the first page with replace mode, so the first book response fills an
        // empty list instead of appending.
        pageIndex = 0;

        isLoadMore = false;


        // The order matters: initBanner and initDefData create the lists and adapters that the
        // responses started by initNetData write into.
        initBanner();
        initDefData();
        initNetData();
        return view;
    }

    /**
     * Sends two independent requests: one for page info and one for the tab list. They run on
     * first display and on every pull-to-refresh. Nothing is sent unless the host activity is a
     * BaseActivity, which owns the post helper.
     */
    private void initNetData() {
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            BaseActivity commonActivity = (BaseActivity) getActivity();

            commonActivity.post(ApiServiceFactory.createService(MainApi.class).getBookCityPageInfo(),
                    new RequestCallback<BookCityPageBean>() {
                        @Override
                        public void onSuccess(BookCityPageBean bookCityPageBean) {
                            // A null page body leaves every section as it was.
                            if (bookCityPageBean == null) return;

                            showPageInfo(bookCityPageBean);
                        }

                        @Override
                        public void onError() {
                            // The refresh indicator is stopped on error as well as on completion,
                            // so a failed refresh does not keep spinning.
                            refreshLayout.finishRefresh();
                        }

                        @Override
                        public void complete() {
                            refreshLayout.finishRefresh();
                        }
                    });

            // When the tab list comes back non-empty, the tabs are replaced, the first one is
            // marked selected and its first page of books is requested in replace mode. An empty
            // or null list leaves the current tabs and books untouched.
            commonActivity.post(ApiServiceFactory.createService(MainApi.class).getCityAllTab(), allBookTabBeans -> {
                if (allBookTabBeans != null && allBookTabBeans.size() > 0) {
                    showAllBookTab(allBookTabBeans);
                    isLoadMore = false;
                    pageIndex = 0;
                    // Takes the type code from tab 0, which matches the tab that showAllBookTab
                    // marks as selected.
                    typeCode = allBookTabBeans.get(0).getTypeCode();
                    loadNetAllBook(typeCode);
                }
            });

        }
    }


    /**
     * Requests one page of books for the given type code, using the current pageIndex. Callers set
     * pageIndex and isLoadMore first; the callbacks read isLoadMore to decide between replace and
     * append, and to roll pageIndex back on failure.
     */
    private void loadNetAllBook(String typeCode) {

        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            BaseActivity commonActivity = (BaseActivity) getActivity();
            // The body is JSON built from a string map with a fixed type "01" and a page size of
            // 10. For example, after two successful load-mores the request carries index "2" and
            // size "10".
            Map<String, String> parameter = new HashMap<>();
            parameter.put("type", "01");
            parameter.put("typeCode", typeCode);
            parameter.put("index", String.valueOf(pageIndex));
            parameter.put("size", String.valueOf(10));
            commonActivity.post(ApiServiceFactory.createService(MainApi.class).getListByTypeBook(
                    Gsons.toBody(parameter)), new RequestCallback<AllBookListBeans>() {
                @Override
                public void onSuccess(AllBookListBeans allBookListBeans) {

                    if (allBookListBeans == null) {
                        // In append mode a null body keeps the books already loaded on screen.
                        if (!isLoadMore) {
                            allBeans.clear();
                            empty.setVisibility(View.VISIBLE);
                            bookList.setVisibility(View.GONE);
                        }
                        allAdapter.notifyDataSetChanged();
                        return;
                    }

                    showAllBookList(allBookListBeans);
                }

                @Override
                public void onFailure(Object data) {
                    // A failed page is asked for again by the next load-more.
                    if (isLoadMore) {
                        pageIndex--;
                    }
                }

                @Override
                public void onError() {
                    if (isLoadMore) {
                        pageIndex--;
                    }
                    // onError both rolls back the page and ends the load-more indicator; complete
                    // ends the indicator on the success path.
                    refreshLayout.finishLoadMore();
                }

                @Override
                public void complete() {
                    refreshLayout.finishLoadMore();
                }
            });
        }
    }

    /**
     * Precondition: the list is non-empty, because element 0 is read. The caller checks this
     * before calling.
     */
    private void showAllBookTab(List<AllBookTabBean> allBookTabBeans) {
        tabBeans.clear();
        tabBeans.addAll(allBookTabBeans);
        // Only the first tab is marked selected, since the tabs come fresh from the response with
        // their own flags.
        tabBeans.get(0).setSelect(true);
        tabAdapter.notifyDataSetChanged();
    }

    /**
     * In replace mode the old books are dropped first; in append mode new records go after the
     * existing ones. For example, 10 books on screen plus a load-more page of 10 records gives 20
     * rows. An empty page in append mode adds nothing and leaves the list visible.
     */
    private void showAllBookList(AllBookListBeans allBookListBeans) {

        if (!isLoadMore) {
            allBeans.clear();
        }

        // Any non-empty page shows the list and hides the empty-state text, whichever mode
        // produced it.
        if (allBookListBeans.getRecords() != null && allBookListBeans.getRecords().size() > 0) {
            allBeans.addAll(allBookListBeans.getRecords());

            empty.setVisibility(View.GONE);
            bookList.setVisibility(View.VISIBLE);

        } else {
            // The empty-state text replaces the list only in replace mode. An empty load-more page
            // simply means there is nothing further to append.
            if (!isLoadMore) {
                empty.setVisibility(View.VISIBLE);
                bookList.setVisibility(View.GONE);
            }
        }

        allAdapter.notifyDataSetChanged();

    }

    /**
     * Maps response parts to sections: banner to the top banner, active to the leader list,
     * hobbyList to the center banner, recommend to the new row and like to the guess row. The two
     * banners are hidden when their part is missing or empty. The three lists have no else branch,
     * so they keep their previous items or their three placeholders.
     */
    private void showPageInfo(BookCityPageBean bookCityPageBean) {
        if (bookCityPageBean.getBanner() != null && bookCityPageBean.getBanner().size() > 0) {
            topBanner.setVisibility(View.VISIBLE);
            bannerBeans.clear();
            bannerBeans.addAll(bookCityPageBean.getBanner());
            topAdapter.notifyDataSetChanged();
        } else {
            topBanner.setVisibility(View.GONE);
        }

        if (bookCityPageBean.getActive() != null && bookCityPageBean.getActive().size() > 0) {
            leaderBeans.clear();
            leaderBeans.addAll(bookCityPageBean.getActive());
            leaderAdapter.notifyDataSetChanged();
        }

        if (bookCityPageBean.getHobbyList() != null && bookCityPageBean.getHobbyList().size() > 0) {
            centerBanner.setVisibility(View.VISIBLE);
            centerBeans.clear();
            centerBeans.addAll(bookCityPageBean.getHobbyList());
            centerAdapter.notifyDataSetChanged();
        } else {
            centerBanner.setVisibility(View.GONE);
        }

        if (bookCityPageBean.getRecommend() != null && bookCityPageBean.getRecommend().size() > 0) {
            newBeans.clear();
            newBeans.addAll(bookCityPageBean.getRecommend());
            newAdapter.notifyDataSetChanged();
        }
        if (bookCityPageBean.getLike() != null && bookCityPageBean.getLike().size() > 0) {
            guessBeans.clear();
            guessBeans.addAll(bookCityPageBean.getLike());
            guessAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The top banner loops automatically with a centered rectangle indicator and corner radius 8.
     * The center banner neither auto-loops nor accepts swipes, so it stays on its current item.
     * Clicks on both go to onBannerItemClick.
     */
    private void initBanner() {
        bannerBeans = new ArrayList<>();
        topAdapter = new CommonBannerAdapter(getActivity(), bannerBeans);
        topAdapter.setShowType(CommonBannerAdapter.BOOK_CITY_TYPE);
        topAdapter.setRadius(8);
        topBanner.setIndicatorGravity(IndicatorConfig.Direction.CENTER);
        topBanner.setAdapter(topAdapter);
        topAdapter.setListener(this);
        topBanner.start();
        topBanner.setIndicator(new RectangleIndicator(getActivity()));

        centerBeans = new ArrayList<>();
        centerAdapter = new CommonBannerAdapter(getActivity(), centerBeans);
        centerAdapter.setShowType(CommonBannerAdapter.BOOK_CITY_TYPE);
        centerBanner.isAutoLoop(false);
        centerBanner.setUserInputEnabled(false);
        centerBanner.setAdapter(centerAdapter);
        centerAdapter.setListener(this);
    }

    /**
     * The leader, new and guess lists each start with three empty beans, so their rows exist
     * before any response replaces them. The tab list and the book list start empty. Item clicks
     * from every adapter here come back to this fragment.
     */
    private void initDefData() {
        leaderBeans = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            CommonActiveBean bean = new CommonActiveBean();
            leaderBeans.add(bean);
        }
        LinearLayoutManager bookLeaderManager = new LinearLayoutManager(getActivity());
        bookLeader.setLayoutManager(bookLeaderManager);
        leaderAdapter = new BookCityLeaderBookAdapter(getActivity(), leaderBeans);
        leaderAdapter.setListener(this);
        bookLeader.setAdapter(leaderAdapter);


        newBeans = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            CommonInfoItem bean = new CommonInfoItem();
            newBeans.add(bean);
        }
        LinearLayoutManager bookNewManager = new LinearLayoutManager(getActivity());
        bookNewManager.setOrientation(RecyclerView.HORIZONTAL);
        bookNew.setLayoutManager(bookNewManager);
        newAdapter = new CityBookFragmAdapter(getActivity(), newBeans);
        newAdapter.setListener(this);
        bookNew.setAdapter(newAdapter);

        guessBeans = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            CommonInfoItem bean = new CommonInfoItem();
            guessBeans.add(bean);
        }
        LinearLayoutManager bookGuessManager = new LinearLayoutManager(getActivity());
        bookGuessManager.setOrientation(RecyclerView.HORIZONTAL);
        bookGuess.setLayoutManager(bookGuessManager);
        guessAdapter = new CityBookFragmAdapter(getActivity(), guessBeans);
        guessAdapter.setListener(this);
        bookGuess.setAdapter(guessAdapter);


        // Tabs stay empty until the tab response arrives. onItemClick indexes into this list, so a
        // tab click is only possible once it is filled.
        tabBeans = new ArrayList<>();
        LinearLayoutManager bookTabManager = new LinearLayoutManager(getActivity());
        bookTabManager.setOrientation(RecyclerView.HORIZONTAL);
        bookTab.setLayoutManager(bookTabManager);
        tabAdapter = new AllBookTabAdapter(getActivity(), tabBeans);
        tabAdapter.setmListener(this);
        bookTab.setAdapter(tabAdapter);


        LinearLayoutManager bookAllManager = new LinearLayoutManager(getActivity());
        bookList.setLayoutManager(bookAllManager);
        allBeans = new ArrayList<>();
        allAdapter = new AllBookAdapter(getActivity(), allBeans);
        allAdapter.setHideTag(true);
        allAdapter.setListener(this);
        bookList.setAdapter(allAdapter);
    }

    /**
     * Fast repeated taps are ignored, so a double tap does not open the target page twice.
     */
    @Override
    public void onBannerItemClick(View view, String path) {
        if (FastDoubleClickUtils.isFastDoubleClick()) {
            return;
        }
        startActivity(path);

    }

    /**
     * Handles a tab click. Clicking the already-selected tab does nothing. Any other tab becomes
     * the only selected one, paging is reset to page 0 in replace mode, and its books are loaded.
     * The index comes from the adapter and is used directly into tabBeans.
     */
    @Override
    public void onItemClick(View view, int index) {
        if (tabBeans.get(index).isSelect()) {
            return;
        }
        for (int i = 0; i < tabBeans.size(); i++) {
            if (i == index) {
                tabBeans.get(i).setSelect(true);
            } else {
                tabBeans.get(i).setSelect(false);
            }
        }
        tabAdapter.notifyDataSetChanged();

        isLoadMore = false;
        pageIndex = 0;

        typeCode = tabBeans.get(index).getTypeCode();
        loadNetAllBook(typeCode);
    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        if (getActivity() == null || !NetUtils.isNetworkConnected(getActivity())) {
            this.refreshLayout.finishRefresh();
        } else {
            initNetData();
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // When the load is skipped, pageIndex and isLoadMore are left as they were, so the next
        // attempt asks for the same page.
        if (getActivity() == null || !NetUtils.isNetworkConnected(getActivity())) {
            this.refreshLayout.finishLoadMore();
        } else {
            // pageIndex is increased before the request, so the request asks for the next page; a
            // failed request takes it back.
            pageIndex++;
            isLoadMore = true;
            loadNetAllBook(typeCode);
        }
    }

    /**
     * Handles taps for four views: more new books, search, change the guess row, and a fixed
     * in-app path opened through BaseFragment.startActivity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_city_book_new_more:
                Intent newIntent = new Intent(getActivity(), NewBookActivity.class);
                // The new-books page is opened with a fixed "typeCode" extra.
                newIntent.putExtra("typeCode", "13");
                startActivity(newIntent);
                break;
            case R.id.fragment_city_book_search:
                startActivity(new Intent(getActivity(), BaseSearchActivity.class));
                break;
            case R.id.fragment_city_book_change:
                // The change request is sent only when the host is a BaseActivity, the class that
                // owns the post helper.
                if (getActivity() != null && getActivity() instanceof BaseActivity) {
                    ((BaseActivity) getActivity()).post(ApiServiceFactory.createService(MainApi.class).getChangeLike(), commonActiveBeans -> {

                        // The guess list is replaced by the response, not merged with it. A null
                        // body leaves it as it was.
                        if (commonActiveBeans == null) return;
                        guessBeans.clear();
                        guessBeans.addAll(commonActiveBeans);

                        guessAdapter.notifyDataSetChanged();
                    });
                }
                break;
            case R.id.fragment_book_city_shop_car:
                startActivity("gydc://shopCar?isLogin=true");
                break;
        }

    }

    /**
     * Unlike banner clicks, item clicks are not debounced; the path is opened directly through
     * BaseFragment's UrlUtils helper.
     */
    @Override
    public void onCommonItemClick(View view, String path) {
        startActivity(path);
    }
}
