/*
 * Builds the home screen: a banner and six lists, each bound to its own adapter and backing list.
 * On creation the lists get blank placeholder items, then a previously cached JSON copy of the
 * page is shown, and then a network request fetches the current page. A successful response is
 * written to the cache file and then shown. showPageInfo fills the shared lists in place for both
 * the cache and the network response. Pull-down refresh repeats the network request, and taps on
 * items or banners open their url through a double-click guard.
 */
package cn.fenrator.guiydc.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.fenrator.guiydc.R;
import cn.fenrator.guiydc.activity.BaseSearchActivity;
import cn.fenrator.guiydc.activity.base.BaseActivity;
import cn.fenrator.guiydc.adapter.BookInfoTwoAdapter;
import cn.fenrator.guiydc.adapter.ClassifyInfoThreeAdapter;
import cn.fenrator.guiydc.adapter.CommonBannerAdapter;
import cn.fenrator.guiydc.adapter.CommonInfoAdapter;
import cn.fenrator.guiydc.adapter.InfoFiveAdapter;
import cn.fenrator.guiydc.adapter.InfoHorTagAdapter;
import cn.fenrator.guiydc.adapter.InfoThreeAdapter;
import cn.fenrator.guiydc.api.MainApi;
import cn.fenrator.guiydc.listener.RequestCallback;
import cn.fenrator.guiydc.model.res.CommonInfoItem;
import cn.fenrator.guiydc.model.res.CommonListBean;
import cn.fenrator.guiydc.model.res.CommonSpeBean;
import cn.fenrator.guiydc.model.res.HomePageInfoBean;
import cn.fenrator.guiydc.utils.common.FastDoubleClickUtils;
import cn.fenrator.guiydc.utils.common.FileUtils;
import cn.fenrator.guiydc.utils.common.LogUtils;
import cn.fenrator.guiydc.utils.common.NetUtils;
import cn.fenrator.guiydc.utils.netreq.ApiServiceFactory;
import cn.fenrator.guiydc.view.banner.Banner;
import cn.fenrator.guiydc.view.banner.RectangleIndicator;
import cn.fenrator.guiydc.view.rxgalleryfinal.utils.Logger;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment implements CommonBannerAdapter.onBannerItemClickListener, OnRefreshListener, View.OnClickListener, CommonInfoAdapter.CommonItemClickListener {
    private Banner<CommonInfoItem, CommonBannerAdapter> topBanner;
    private RecyclerView topList, secondList, recomList, classifyList, bookList, likeList;
    private SmartRefreshLayout refreshLayout;
    private CommonBannerAdapter topAdapter;
    private InfoFiveAdapter fiveAdapter;
    private InfoThreeAdapter threeAdapter;
    private InfoHorTagAdapter recomAdapter,likeAdapter;
    private ClassifyInfoThreeAdapter classifyAdapter;
    private BookInfoTwoAdapter bookAdapter;
    private FrameLayout topSearch;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home_layout, container, false);
        topBanner = rootView.findViewById(R.id.fragment_home_top_banner);
        topList = rootView.findViewById(R.id.fragment_home_top_list);
        secondList = rootView.findViewById(R.id.fragment_home_second_list);
        recomList = rootView.findViewById(R.id.fragment_home_recom_list);
        classifyList = rootView.findViewById(R.id.fragment_home_classify_list);
        bookList = rootView.findViewById(R.id.fragment_home_book_list);
        likeList = rootView.findViewById(R.id.fragment_home_like_list);
        refreshLayout = rootView.findViewById(R.id.fragment_home_header_refresh);
        topSearch = rootView.findViewById(R.id.fragment_home_top_search);
        topSearch.setOnClickListener(this);
        // Only pull-down refresh is used; it reloads the whole page through onRefresh.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(this);
        // These calls must come in this order. initBanner and initDefData create the lists and
        // adapters that showPageInfo fills. initLocalData sets homePageInfoPath, which the network
        // success handler writes to, so it has to run before initNetData.
        initBanner();
        initDefData();
        initLocalData();
        initNetData();
        return rootView;
    }

    /**
     * Path of the cached home response; it is set in initLocalData and stays null if the fragment
     * had no activity at that point.
     */
    private String homePageInfoPath;

    private void initLocalData() {
        if (getActivity() != null) {
            homePageInfoPath = getActivity().getCacheDir().getAbsolutePath() + "/gydcCache/main/homePageInfo.json";
            String content = FileUtils.readFile(homePageInfoPath);
            LogUtils.d("homePageCache", content);
            // A missing or empty cache file leaves the placeholders showing; otherwise the stored
            // JSON is parsed back into the same bean type that the network returns.
            if (!TextUtils.isEmpty(content)) {
                Gson gson = new Gson();
                HomePageInfoBean infoBean = gson.fromJson(content, HomePageInfoBean.class);
                if (infoBean != null) {
                    showPageInfo(infoBean);
                }
            }
        }
    }

    /**
     * Each section is replaced only when the new data has at least one item, so a null or empty
     * section keeps what is already shown, whether placeholders or earlier data. The lists are
     * cleared and refilled in place because each adapter holds the same list instance.
     */
    private void showPageInfo(HomePageInfoBean infoBean) {
        if (infoBean.getBanner() != null && infoBean.getBanner().size() > 0) {
            bannerBeans.clear();
            bannerBeans.addAll(infoBean.getBanner());
            topAdapter.notifyDataSetChanged();
        }
        // For example, a list01 with 5 items replaces the 5 blank placeholders, while an empty
        // list01 keeps them.
        if (infoBean.getList01() != null && infoBean.getList01().size() > 0) {
            topBeans.clear();
            topBeans.addAll(infoBean.getList01());
            fiveAdapter.notifyDataSetChanged();
        }
        if (infoBean.getList02() != null && infoBean.getList02().size() > 0) {
            secondBeans.clear();
            secondBeans.addAll(infoBean.getList02());
            threeAdapter.notifyDataSetChanged();
        }
        if (infoBean.getRecommend() != null && infoBean.getRecommend().size() > 0) {
            recomBeans.clear();
            recomBeans.addAll(infoBean.getRecommend());
            recomAdapter.notifyDataSetChanged();
        }
        if (infoBean.getClassify() != null && infoBean.getClassify().size() > 0) {
            classifyBeans.clear();
            classifyBeans.addAll(infoBean.getClassify());
            classifyAdapter.notifyDataSetChanged();
        }
        if (infoBean.getBookList() != null && infoBean.getBookList().size() > 0) {
            bookBeans.clear();
            bookBeans.addAll(infoBean.getBookList());
            bookAdapter.notifyDataSetChanged();
        }
        if (infoBean.getLike() != null && infoBean.getLike().size() > 0) {
            likeBeans.clear();
            likeBeans.addAll(infoBean.getLike());
            likeAdapter.notifyDataSetChanged();
        }
    }

    private void initNetData() {
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) getActivity();
            activity.post(ApiServiceFactory.createService(MainApi.class).getHomePageInfo(), new RequestCallback<HomePageInfoBean>() {
                @Override
                public void onSuccess(HomePageInfoBean response) {
                    // A null response leaves both the cache file and the screen unchanged.
                    if (response == null) {
                        return;
                    }
                    // Cache the latest page so it can be shown before the next request completes
                    Gson gson = new Gson();
                    String pageStr = gson.toJson(response);
                    // The file is written before the screen is updated, using the same Gson
                    // mapping that initLocalData reads back.
                    FileUtils.writeFile(homePageInfoPath, pageStr);
                    showPageInfo(response);
                }

                @Override
                public void onError() {
                    refreshLayout.finishRefresh();
                }

                @Override
                public void complete() {
                    // onError and complete each stop the refresh header that onRefresh started.
                    refreshLayout.finishRefresh();
                }
            });
        }
    }

    /**
     * The section lists are created and bound to their adapters in initDefData; showPageInfo later
     * refills them.
     */
    private List<CommonInfoItem> topBeans;

    private List<CommonInfoItem> secondBeans;

    private List<CommonSpeBean> recomBeans;

    private List<CommonInfoItem> classifyBeans;

    private List<CommonListBean> bookBeans;

    private List<CommonSpeBean> likeBeans;

    private void initDefData() {
        // Five columns with five placeholders fill exactly one row. The placeholders are
        // CommonSpeBean objects, which must be CommonInfoItem subtypes to fit in this list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 5);
        topList.setLayoutManager(gridLayoutManager);
        topBeans = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            CommonSpeBean speBean = new CommonSpeBean();
            topBeans.add(speBean);
        }
        fiveAdapter = new InfoFiveAdapter(getActivity(), topBeans);
        fiveAdapter.setListener(this);
        topList.setAdapter(fiveAdapter);
        // Three placeholders fill one row of the three-column grid.
        GridLayoutManager threeLayoutManager = new GridLayoutManager(getActivity(), 3);
        secondList.setLayoutManager(threeLayoutManager);
        secondBeans = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            CommonInfoItem commonInfoItem = new CommonInfoItem();
            secondBeans.add(commonInfoItem);
        }
        threeAdapter = new InfoThreeAdapter(getActivity(), secondBeans);
        threeAdapter.setListener(this);
        secondList.setAdapter(threeAdapter);
        // Recommended items scroll sideways and start with no placeholders, so this row stays
        // empty until data arrives.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recomList.setLayoutManager(linearLayoutManager);
        recomBeans = new ArrayList<>();
        recomAdapter = new InfoHorTagAdapter(getActivity(), recomBeans);
        recomAdapter.setListener(this);
        recomList.setAdapter(recomAdapter);
        GridLayoutManager classGridManager = new GridLayoutManager(getActivity(), 3);
        classifyList.setLayoutManager(classGridManager);
        classifyBeans = new ArrayList<>();
        // Six placeholders make two rows of three.
        for (int i = 0; i < 6; i++) {
            CommonInfoItem commonInfoItem = new CommonInfoItem();
            classifyBeans.add(commonInfoItem);
        }
        classifyAdapter = new ClassifyInfoThreeAdapter(getActivity(), classifyBeans);
        classifyAdapter.setListener(this);
        classifyList.setAdapter(classifyAdapter);
        LinearLayoutManager bookTwoLinearManager = new LinearLayoutManager(getActivity());
        bookTwoLinearManager.setOrientation(RecyclerView.HORIZONTAL);
        bookList.setLayoutManager(bookTwoLinearManager);
        bookBeans = new ArrayList<>();
        // Two blank book entries in a horizontal list.
        for (int i = 0; i < 2; i++) {
            CommonListBean bookInfo = new CommonListBean();
            bookBeans.add(bookInfo);
        }
        bookAdapter = new BookInfoTwoAdapter(getActivity(), bookBeans);
        bookAdapter.setListener(this);
        bookList.setAdapter(bookAdapter);
        // The like section reuses InfoHorTagAdapter, flagged with setTwo(true), inside a
        // two-column grid, and it starts empty.
        GridLayoutManager twoGridManager = new GridLayoutManager(getActivity(), 2);
        likeList.setLayoutManager(twoGridManager);
        likeBeans=new ArrayList<>();
        likeAdapter=new InfoHorTagAdapter(getActivity(),likeBeans);
        likeAdapter.setTwo(true);
        likeAdapter.setListener(this);
        likeList.setAdapter(likeAdapter);
    }

    private List<CommonInfoItem> bannerBeans;

    private void initBanner() {
        bannerBeans = new ArrayList<>();
        // Four blank banner items are added only when an activity is attached; otherwise the
        // banner starts with no items.
        if (getActivity() != null) {
            for (int i = 0; i < 4; i++) {
                CommonInfoItem infoItem = new CommonInfoItem();
                bannerBeans.add(infoItem);
            }
        }
        topAdapter = new CommonBannerAdapter(getActivity(), bannerBeans);
        topBanner.setIndicatorGravity(Gravity.CENTER_HORIZONTAL);
        topBanner.setAdapter(topAdapter);
        topAdapter.setListener(this);
        topAdapter.setRadius(10);
        topBanner.start();
        topBanner.setIndicator(new RectangleIndicator(getActivity()));
    }

    @Override
    public void onBannerItemClick(View v, String url) {
        // Banner taps pass the same double-click guard as list items before the url reaches
        // startActivity(String).
        if (!FastDoubleClickUtils.isFastDoubleClick()) {
            startActivity(url);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Without an activity or a network the header is stopped at once and the current content
        // stays; this.refreshLayout names the field, not the parameter of the same name.
        if (getActivity() != null && NetUtils.isNetworkConnected(getActivity())) {
            initNetData();
        } else {
            this.refreshLayout.finishRefresh();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the search box is handled here; it opens BaseSearchActivity.
        switch (v.getId()) {
            case R.id.fragment_home_top_search:
                startActivity(new Intent(getActivity(), BaseSearchActivity.class));
                break;
        }
    }

    @Override
    public void onCommonItemClick(View v, String url) {
        // The url is logged on every tap, including taps the double-click guard then drops.
        Logger.e(url);
        if (!FastDoubleClickUtils.isFastDoubleClick()) {
            startActivity(url);
        }
    }
}
