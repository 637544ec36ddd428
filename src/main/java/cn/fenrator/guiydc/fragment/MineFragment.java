/*
 * Builds the "mine" tab: a header with avatar, user name and background image above a
 * pull-to-refresh list of menu items, each item opening a route URL. The list starts as a built-in
 * default set, is replaced by the cached JSON at mineInfoPath, then by the server's page info,
 * which is written back to that cache. The avatar, name and message badge come from separate
 * requests. A password flag is written to DataMap. infoBeans is shared with mineAdapter and is
 * always changed in place before the adapter is notified. EventBus events and pull-to-refresh
 * rerun the network load, and logout resets the header from locally stored login state.
 */
package cn.fenrator.guiydc.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.fenrator.guiydc.R;
import cn.fenrator.guiydc.activity.UserInfoActivity;
import cn.fenrator.guiydc.activity.UserSettingActivity;
import cn.fenrator.guiydc.activity.base.BaseActivity;
import cn.fenrator.guiydc.adapter.CommonInfoAdapter;
import cn.fenrator.guiydc.adapter.MineBottomAdapter;
import cn.fenrator.guiydc.api.MainApi;
import cn.fenrator.guiydc.api.UserApi;
import cn.fenrator.guiydc.event.LogoutEvent;
import cn.fenrator.guiydc.event.MessageReadEvent;
import cn.fenrator.guiydc.event.PaySuccessEvent;
import cn.fenrator.guiydc.event.RefreshProfileEvent;
import cn.fenrator.guiydc.listener.RequestCallback;
import cn.fenrator.guiydc.model.MinPasswordModel;
import cn.fenrator.guiydc.model.res.MeInfoResponse;
import cn.fenrator.guiydc.model.res.MineInfoItem;
import cn.fenrator.guiydc.model.res.MyInfoBean;
import cn.fenrator.guiydc.model.res.ProfileResp;
import cn.fenrator.guiydc.model.res.UpdateUserBean;
import cn.fenrator.guiydc.utils.DataMap;
import cn.fenrator.guiydc.utils.common.FileUtils;
import cn.fenrator.guiydc.utils.common.LogUtils;
import cn.fenrator.guiydc.utils.common.NetUtils;
import cn.fenrator.guiydc.utils.manager.AuthTokenManager;
import cn.fenrator.guiydc.utils.netreq.ApiServiceFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的 TAB
 */
public class MineFragment extends BaseFragment implements OnRefreshListener, View.OnClickListener, CommonInfoAdapter.CommonItemClickListener {


    /**
     * Pull-down only. The page-info request ends the spinner on success or error, and onRefresh
     * ends it at once when offline.
     */
    private SmartRefreshLayout refreshLayout;

    private RecyclerView infoList;
    /**
     * Built in initDefData around infoBeans. Every change to that list is followed by
     * notifyDataSetChanged on this adapter.
     */
    private MineBottomAdapter mineAdapter;
    /**
     * Held in place for the adapter: showMinePage clears and refills this same LinkedList instead
     * of assigning a new one.
     */
    private List<MineInfoItem> infoBeans;

    /**
     * Set by initLocalData and reused by initNetData to overwrite the cache with fresh page info.
     * It stays null if no activity was attached when initLocalData ran.
     */
    private String mineInfoPath;
    private RelativeLayout topParent;
    private ImageView userFace;
    private TextView userName;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up first because initDefData needs infoList to attach the adapter.
        View inflateView = inflater.inflate(R.layout.fragment_mine_layout, container, false);


        infoList = inflateView.findViewById(R.id.mine_info_list);
        topParent = inflateView.findViewById(R.id.mine_top_parent);

        refreshLayout = inflateView.findViewById(R.id.fragment_me_header_refresh);
        userName = inflateView.findViewById(R.id.mine_top_username);
        userFace = inflateView.findViewById(R.id.mine_top_face);
        ImageView userSetting = inflateView.findViewById(R.id.mine_top_setting);
        TextView userLabel = inflateView.findViewById(R.id.mine_top_lable);
        // Registered on every view creation and unregistered in onDestroyView, so a rebuilt view
        // does not register twice.
        EventBus.getDefault().register(this);


        userName.setOnClickListener(this);
        userLabel.setOnClickListener(this);

        // Load-more is switched off, so the only gesture left is pull-down, which calls onRefresh.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(this);

        userFace.setOnClickListener(this);
        userSetting.setOnClickListener(this);

        // Order matters: the list and adapter must exist before cache or network data refill them,
        // and the cache path must be set before a network success writes to it.
        initDefData();
        initLocalData();
        initNetData();


        return inflateView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register in onCreateView, which runs again when the view is rebuilt.
        EventBus.getDefault().unregister(this);
    }

    private void initLocalData() {


        if (getActivity() != null) {
            // The cache lives under the app cache directory, e.g.
            // <cacheDir>/gydcCache/main/minePageInfo.json.
            mineInfoPath = getActivity().getCacheDir().getAbsolutePath() + "/gydcCache/main/minePageInfo.json";
            String minePageCache = FileUtils.readFile(mineInfoPath);
            LogUtils.d("homePageCache", minePageCache);
            // A missing or empty cache leaves the default items from initDefData on screen.
            if (!TextUtils.isEmpty(minePageCache)) {
                MeInfoResponse meInfoResponse = new Gson().fromJson(minePageCache, MeInfoResponse.class);
                if (meInfoResponse != null) {


                    showMinePage(getActivity(), meInfoResponse);
                }
            }


        }

    }

    private void initNetData() {


        // post is a BaseActivity method, so without such a host no request is sent.
        if (getActivity() == null || !(getActivity() instanceof BaseActivity)) {
            return;
        }

        BaseActivity activity = (BaseActivity) getActivity();

        // Three requests go out one after another. Each callback updates only its own part of the
        // screen.
        activity.post(ApiServiceFactory.createService(MainApi.class).getMinePageInfo(), new RequestCallback<MeInfoResponse>() {

            @Override
            public void onSuccess(MeInfoResponse data) {
                // Only a response with at least one group is cached and shown. An empty list keeps
                // the current items and the old cache. initMessage runs after showMinePage so the
                // badge search sees the rebuilt list.
                if (data != null && data.getList() != null && data.getList().size() > 0) {
                    String jsonString = new Gson().toJson(data);
                    FileUtils.writeFile(mineInfoPath, jsonString);

                    showMinePage(activity, data);

                    initMessage(activity, data);
                }
            }

            @Override
            public void onError() {
                // The spinner is ended both here and in complete.
                refreshLayout.finishRefresh();

            }

            @Override
            public void complete() {
                refreshLayout.finishRefresh();
            }
        });

        activity.post(ApiServiceFactory.createService(UserApi.class).userProfile(), new RequestCallback<MinPasswordModel>() {
            @Override
            public void onSuccess(MinPasswordModel data) {
                // Stored as the string "1" or "0" rather than a boolean.
                DataMap.put("havePassword", data.isHavePassword() ? "1" : "0");

            }

            @Override
            public void onError() {

            }

            @Override
            public void onFailure(Object data) {

            }
        });
        activity.post(ApiServiceFactory.createService(UserApi.class).getMyInfo(), new RequestCallback<MyInfoBean>() {
            @Override
            public void onSuccess(MyInfoBean data) {


                // The default face is used while loading, for a null avatar URL and on failure.
                // CircleCrop makes the image round.
                RequestOptions requestOptions = new RequestOptions()
                        .placeholder(R.mipmap.fragment_mine_face)
                        .fallback(R.mipmap.fragment_mine_face)
                        .error(R.mipmap.fragment_mine_face)
                        .transform(new CircleCrop());
                Glide.with(activity).load(data.getAvatar()).apply(requestOptions).into(userFace);

                // The name comes from the first available of: the server username, the stored
                // profile username, the masked phone, or a generic user label. When the user is
                // logged in, the server name is empty and no stored profile exists, the text is
                // left unchanged.
                if (AuthTokenManager.getInstance().hasLogined()) {
                    ProfileResp userInfo = AuthTokenManager.getInstance().getUserInfo();
                    if (!TextUtils.isEmpty(data.getUsername())) {
                        userName.setText(data.getUsername());

                    } else if (userInfo != null) {
                        if (!TextUtils.isEmpty(userInfo.getUsername())) {

                            userName.setText(userInfo.getUsername());
                        } else if (!TextUtils.isEmpty(userInfo.getPhone())) {

                            // Keeps the first three and last four digits of each 11-digit run,
                            // e.g. "13812345678" becomes "138****5678".
                            String phone = userInfo.getPhone().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
                            userName.setText(phone);
                        } else {
                            userName.setText("贵阅多彩用户");
                        }
                    }


                } else {
                    userName.setText("请登录");
                }

            }

            @Override
            public void onFailure(Object data) {
                // Failure and error both fall back to the locally stored login state, using the
                // default face.
                setUserInfo(activity);

            }

            @Override
            public void onError() {
                setUserInfo(activity);

            }
        });


    }

    /**
     * Fills the header from local data only. It is called by the failed profile request and by
     * onLogout.
     */
    public void setUserInfo(Activity activity) {
        Glide.with(activity).load(R.mipmap.fragment_mine_face).into(userFace);
        if (AuthTokenManager.getInstance().hasLogined()) {
            ProfileResp userInfo = AuthTokenManager.getInstance().getUserInfo();
            if (!TextUtils.isEmpty(userInfo.getUsername())) {
                userName.setText(userInfo.getUsername());
            } else if (!TextUtils.isEmpty(userInfo.getPhone())) {

                String phone = userInfo.getPhone().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
                userName.setText(phone);
            } else {
                userName.setText("贵阅多彩用户");
            }


        } else {
            userName.setText("请登录");
        }
    }

    private void initMessage(BaseActivity activity, MeInfoResponse data) {
        activity.post(ApiServiceFactory.createService(UserApi.class).findUserCount(), messageCountBean -> {

            // Only a positive count is applied, and it goes to the first item whose title contains
            // 消息通知; the spacer items have no title.
            if (messageCountBean != null && messageCountBean.getCount() > 0) {

                for (MineInfoItem infoItem : infoBeans) {
                    if (infoItem != null && infoItem.getTitle() != null && infoItem.getTitle().contains("消息通知")) {
                        infoItem.setCount(messageCountBean.getCount());

                        // The item's position is not tracked, so the whole list is redrawn.
                        mineAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        });

    }





    /**
     * Each non-empty group is appended followed by a showType 1 spacer, and null or empty groups
     * are skipped. For example, groups [[a,b],[],[c]] become a, b, spacer, c, spacer. The header
     * background is reloaded only when imgUrl is non-empty, otherwise the previous one stays.
     */
    private void showMinePage(Activity activity, MeInfoResponse data) {
        if(!TextUtils.isEmpty(data.getImgUrl())){
            loadTopBg(activity, data.getImgUrl());
        }
        infoBeans.clear();
        for (List<MineInfoItem> infoItemList : data.getList()) {
            if (infoItemList != null && infoItemList.size() > 0) {

                infoBeans.addAll(infoItemList);

                MineInfoItem itemBean = new MineInfoItem();
                itemBean.setShowType(1);
                infoBeans.add(itemBean);


            }
        }
        try {


            for (MineInfoItem infoItem : infoBeans) {
                // Spacers and other items without a URL are skipped.
                if (infoItem.getUrl() == null) {
                    continue;
                }
                if (infoItem.getUrl().contains("gydc://readCoin")) {

                    infoBeans.remove(infoItem);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        mineAdapter.notifyDataSetChanged();
    }


    /**
     * submit().get() blocks until Glide finishes, so it runs on a new thread. The view is then
     * changed on the UI thread. Any exception from the load is printed and the background stays as
     * it was.
     */
    private void loadTopBg(Activity activity, String imgUrl) {
        new Thread(() -> {

            try {

                RequestOptions requestOptions = new RequestOptions()
                        .placeholder(R.mipmap.fragment_mine_top_bg)
                        .fallback(R.mipmap.fragment_mine_top_bg)
                        .error(R.mipmap.fragment_mine_top_bg);

                Drawable drawable = Glide.with(activity)
                        .asDrawable()
                        .load(imgUrl)
                        .apply(requestOptions)
                        .submit()
                        .get();
                activity.runOnUiThread(() -> {
                    if (drawable != null) {
                        topParent.setBackground(drawable);
                    }
                });
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }).start();

    }


    /**
     * These defaults show until cached or server data replaces them. The 消息通知 title is what
     * initMessage looks for when applying the unread count.
     */
    private void initDefData() {
        infoBeans = new LinkedList<>();
        MineInfoItem infoBean1 = new MineInfoItem();
        infoBean1.setImgRes(R.mipmap.fragment_mine_message);
        infoBean1.setTitle("消息通知");
        infoBeans.add(infoBean1);


        MineInfoItem infoBean2 = new MineInfoItem();
        infoBean2.setImgRes(R.mipmap.fragment_mine_order);
        infoBean2.setTitle("我的订单");
        infoBeans.add(infoBean2);


        MineInfoItem infoBean3 = new MineInfoItem();
        infoBean3.setImgRes(R.mipmap.fragment_mine_coupon);
        infoBean3.setTitle("我的优惠券");
        infoBeans.add(infoBean3);


        MineInfoItem infoBean4 = new MineInfoItem();
        infoBean4.setImgRes(R.mipmap.fragment_mine_add);
        infoBean4.setTitle("地址管理");
        infoBeans.add(infoBean4);

        MineInfoItem infoBean5 = new MineInfoItem();
        infoBean5.setImgRes(R.mipmap.fragment_mine_download);
        infoBean5.setTitle("下载列表");
        infoBeans.add(infoBean5);

        MineInfoItem paddingBean = new MineInfoItem();
        // A showType 1 item with no title or icon is the same group separator that showMinePage
        // adds after each server group.
        paddingBean.setShowType(1);
        infoBeans.add(paddingBean);

        MineInfoItem infoBean6 = new MineInfoItem();
        infoBean6.setImgRes(R.mipmap.fragment_mine_feedback);
        infoBean6.setTitle("用户反馈");
        infoBeans.add(infoBean6);


        MineInfoItem infoBean7 = new MineInfoItem();
        infoBean7.setImgRes(R.mipmap.fragment_mine_share);
        infoBean7.setTitle("分享APP");
        infoBeans.add(infoBean7);


        MineInfoItem paddingBean1 = new MineInfoItem();
        paddingBean1.setShowType(1);
        infoBeans.add(paddingBean1);


        MineInfoItem infoBean9 = new MineInfoItem();
        infoBean9.setImgRes(R.mipmap.fragment_mine_setting);
        infoBean9.setTitle("设置");
        infoBeans.add(infoBean9);

        MineInfoItem infoBean10 = new MineInfoItem();
        infoBean10.setImgRes(R.mipmap.fragment_mine_about_us);
        infoBean10.setTitle("关于我们");
        infoBeans.add(infoBean10);

        MineInfoItem paddingBean2 = new MineInfoItem();
        paddingBean2.setShowType(1);
        infoBeans.add(paddingBean2);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        infoList.setLayoutManager(linearLayoutManager);
        mineAdapter = new MineBottomAdapter(getActivity(), infoBeans);
        infoList.setAdapter(mineAdapter);


        mineAdapter.setListener(this);
    }


    /**
     * 监听登录的操作
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshLogin(RefreshProfileEvent eventModel) {

        // A login change reruns all three requests, refreshing the menu, avatar and name together.
        initNetData();
    }

    /**
     * 监听退出
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(LogoutEvent eventModel) {
        // Only the header is reset. The menu items and the message badge keep their current
        // values.
        setUserInfo(getActivity());
    }

    /**
     * 监听支付
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaySuccess(PaySuccessEvent eventModel) {
        initNetData();
    }

    /**
     * 监听已读消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReadMessage(MessageReadEvent eventModel) {
        initNetData();
    }

    /**
     * No threadMode is given, so EventBus's default delivers this on the posting thread instead of
     * the main thread.
     */
    @Subscribe
    public void onUpdateUser(UpdateUserBean bean) {
        initNetData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // With no activity or no network, the spinner is stopped at once. Otherwise the page-info
        // callbacks stop it.
        if (getActivity() != null && NetUtils.isNetworkConnected(getActivity())) {

            initNetData();

        } else {
            this.refreshLayout.finishRefresh();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.mine_top_username:
            case R.id.mine_top_face:

                if (AuthTokenManager.getInstance().hasLogined()) {
                    if (getActivity() != null) {
                        getActivity().startActivity(new Intent(getActivity(), UserInfoActivity.class));
                    }
                } else {
                    startActivity("gydc://login");


                }

                break;
            case R.id.mine_top_setting:
            case R.id.mine_top_lable:

                if (AuthTokenManager.getInstance().hasLogined()) {
                    if (getActivity() != null) {
                        getActivity().startActivity(new Intent(getActivity(), UserSettingActivity.class));
                    }
                } else {
                    startActivity("gydc://login");


                }


                break;
            default:
                break;
        }

    }

    @Override
    public void onCommonItemClick(View view, String url) {
        // Each menu item's URL goes through the same string-based startActivity routing used for
        // login.
        startActivity(url);
    }
}
