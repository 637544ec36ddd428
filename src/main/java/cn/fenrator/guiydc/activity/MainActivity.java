/*
 * Main screen that holds five tab fragments in one content container, switched by five bottom
 * TextViews. Every tab change goes through onClick, whether it is tapped, set by the "tabIndex"
 * intent extra or sent as a TabRefreshEvent on EventBus. onClick hides every fragment created so
 * far and clears all tab selection. It then adds the chosen fragment with its tag on first use, or
 * shows it on later visits. After a state restore, fragments are found again by tag. onCreate also
 * requests phone and storage permissions, fetches the launch ad list and registers with EventBus
 * until onDestroy.
 */
package cn.fenrator.guiydc.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.fenrator.guiydc.R;
import cn.fenrator.guiydc.activity.base.BaseActivity;
import cn.fenrator.guiydc.api.MainApi;
import cn.fenrator.guiydc.event.TabRefreshEvent;
import cn.fenrator.guiydc.fragment.BookCityFragment;
import cn.fenrator.guiydc.fragment.CommunityFragment;
import cn.fenrator.guiydc.fragment.HomeFragment;
import cn.fenrator.guiydc.fragment.MineFragment;
import cn.fenrator.guiydc.fragment.ReaderFragment;
import cn.fenrator.guiydc.utils.DataMap;
import cn.fenrator.guiydc.utils.common.AppUtils;
import cn.fenrator.guiydc.utils.common.FastDoubleClickUtils;
import cn.fenrator.guiydc.utils.manager.ConfigDataManager;
import cn.fenrator.guiydc.utils.netreq.ApiServiceFactory;
import cn.fenrator.guiydc.utils.netreq.Gsons;

import com.zenvovel.downdao.DownListDao;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Each tag is given to transaction.add in onClick and looked up by initTab, so each pair must
     * stay equal.
     */
    private static final String HOME_FRAGMENT_TAG = "mHomeFragment";
    private static final String BOOK_CITY_FRAGMENT_TAG = "mBookCityFragment";
    private static final String COMMUNITY_FRAGMENT_TAG = "mCommunityFragment";
    private static final String READER_FRAGMENT_TAG = "mReaderFragment";
    private static final String MINE_FRAGMENT_TAG = "mMeFragment";

    /**
     * The fragment fields stay null until a tab is first opened or a restored fragment is found.
     */
    private FragmentManager mFragmentManager;
    private HomeFragment mHomeFragment;
    private BookCityFragment mBookCityFragment;
    private CommunityFragment mCommunityFragment;
    private ReaderFragment mReaderFragment;
    private MineFragment mMeFragment;
    private TextView mTvHome;
    private TextView mTvBookCity;
    private TextView mTvCommunity;
    private TextView mTvReader;
    private TextView mTvMe;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentStatus(true);
        // Registered before any event can arrive; unregistered in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_main);
        // The callback given to request calls AppUtils.getDeviceIdNew and ignores its return
        // value.
        request((requestCode, permissions) -> AppUtils.getDeviceIdNew(this),
                new String[]{Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE});
        // initTab must come before showTab, because it finds the tab views that onRefreshEvent
        // clicks. It also opens Home first, so a "tabIndex" extra then switches away from Home.
        initTab();
        showTab(getIntent());
        initAdv();
        // Passing 0 for both animations shows this screen without a transition.
        overridePendingTransition(0, 0);
        String phoNumber = DataMap.get("tempPhoNum").getValue();

        // Logs, as JSON, the download records that DownListDao returns for the phone saved under
        // "tempPhoNum".
        Log.e("HXS", "数据库"+Gsons.toJson(DownListDao.getInstance().queryAllPhone(phoNumber)));

    }

    /**
     * A route such as booksCity names the tab to show in the "tabIndex" extra, both when it
     * starts this screen and when it reaches the running one (singleTask).
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        showTab(intent);
    }

    /**
     * A missing extra leaves the current tab as it is. The event goes straight to onRefreshEvent,
     * not through EventBus.
     */
    private void showTab(Intent intent) {
        String tabIndex = intent.getStringExtra("tabIndex");
        if (tabIndex != null) {
            TabRefreshEvent event = new TabRefreshEvent();
            event.setTabIndex(tabIndex);
            onRefreshEvent(event);
        }
    }

    private void initAdv() {
        // ConfigDataManager.saveLaunchImg runs on a new Thread rather than inside the response
        // callback.
        post(ApiServiceFactory.createService(MainApi.class).getAdList(), launchAdvListBean ->
                new Thread(() -> ConfigDataManager.getInstance().saveLaunchImg(launchAdvListBean)).start());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    private void initTab() {
        mFragmentManager = getSupportFragmentManager();
        // Tab fragments restored with the saved state are taken up again, so none is added twice.
        mHomeFragment = (HomeFragment) mFragmentManager.findFragmentByTag(HOME_FRAGMENT_TAG);
        mBookCityFragment = (BookCityFragment) mFragmentManager.findFragmentByTag(BOOK_CITY_FRAGMENT_TAG);
        mCommunityFragment = (CommunityFragment) mFragmentManager.findFragmentByTag(COMMUNITY_FRAGMENT_TAG);
        mReaderFragment = (ReaderFragment) mFragmentManager.findFragmentByTag(READER_FRAGMENT_TAG);
        mMeFragment = (MineFragment) mFragmentManager.findFragmentByTag(MINE_FRAGMENT_TAG);
        mTvHome = findViewById(R.id.activity_tv_home);
        mTvHome.setOnClickListener(this);
        mTvBookCity = findViewById(R.id.activity_tv_book_city);
        mTvBookCity.setOnClickListener(this);
        mTvCommunity = findViewById(R.id.activity_tv_community);
        mTvCommunity.setOnClickListener(this);
        mTvReader = findViewById(R.id.activity_tv_reader);
        mTvReader.setOnClickListener(this);
        mTvMe = findViewById(R.id.activity_tv_me);
        mTvMe.setOnClickListener(this);
        // The simulated tap opens Home by default, creating it if it was not restored.
        mTvHome.performClick();
    }

    /**
     * Delivered on the main thread, because handling it clicks a tab view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(TabRefreshEvent event) {
        if (event != null) {
            // Keys are strings: "2" Book City, "3" Community, "4" Reader, "5" Me; any other value,
            // "1" included, opens Home.
            switch (event.getTabIndex()) {
                case "2":
                    mTvBookCity.performClick();
                    break;
                case "3":
                    mTvCommunity.performClick();
                    break;
                case "4":
                    mTvReader.performClick();
                    break;
                case "5":
                    mTvMe.performClick();
                    break;
                default:
                    mTvHome.performClick();
                    break;
            }
        }
    }

    /**
     * 设置全部Tab为unSelected
     */
    private void setAllTabUnSelected() {
        mTvHome.setSelected(false);
        mTvBookCity.setSelected(false);
        mTvCommunity.setSelected(false);
        mTvReader.setSelected(false);
        mTvMe.setSelected(false);
    }

    /**
     * 隐藏全部Fragment
     *
     * @param transaction fragment节点事务
     */
    private void hideAllFragment(FragmentTransaction transaction) {
        // Only fragments created so far exist in the manager; null ones are skipped.
        if (mHomeFragment != null) {
            transaction.hide(mHomeFragment);
        }
        if (mBookCityFragment != null) {
            transaction.hide(mBookCityFragment);
        }
        if (mCommunityFragment != null) {
            transaction.hide(mCommunityFragment);
        }
        if (mReaderFragment != null) {
            transaction.hide(mReaderFragment);
        }
        if (mMeFragment != null) {
            transaction.hide(mMeFragment);
        }
    }

    @Override
    public void onBackPressed() {
        // The first press only shows a toast. A second press that FastDoubleClickUtils counts as a
        // fast double click runs the normal back action.
        if (FastDoubleClickUtils.isFastDoubleClick()) {
            super.onBackPressed();
        } else {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onClick(View v) {
        // One transaction per tap collects the hides and the add or show, so they take effect
        // together.
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // 1 隐藏全部
        // 2 设置全部tab未选中
        // 3 依据选中位置将对应的加入事务中
        // 4 事务提交
        hideAllFragment(transaction);
        setAllTabUnSelected();

        switch (v.getId()) {
            case R.id.activity_tv_home:
                mTvHome.setSelected(true);
                // The first visit adds the fragment with its tag; later visits only show the same
                // instance, which stays attached while hidden.
                if (mHomeFragment == null) {
                    mHomeFragment = new HomeFragment();
                    transaction.add(R.id.activity_main_content, mHomeFragment, HOME_FRAGMENT_TAG);
                    break;
                } else {
                    transaction.show(mHomeFragment);
                }
                break;
            case R.id.activity_tv_book_city:
                mTvBookCity.setSelected(true);
                if (mBookCityFragment == null) {
                    mBookCityFragment = new BookCityFragment();
                    transaction.add(R.id.activity_main_content, mBookCityFragment, BOOK_CITY_FRAGMENT_TAG);
                    break;
                } else {
                    transaction.show(mBookCityFragment);
                }
                break;
            case R.id.activity_tv_community:
                mTvCommunity.setSelected(true);
                if (mCommunityFragment == null) {
                    mCommunityFragment = new CommunityFragment();
                    transaction.add(R.id.activity_main_content, mCommunityFragment, COMMUNITY_FRAGMENT_TAG);
                    break;
                } else {
                    transaction.show(mCommunityFragment);
                }
                break;
            case R.id.activity_tv_reader:
                mTvReader.setSelected(true);
                if (mReaderFragment == null) {
                    mReaderFragment = new ReaderFragment();
                    transaction.add(R.id.activity_main_content, mReaderFragment, READER_FRAGMENT_TAG);
                    break;
                } else {
                    transaction.show(mReaderFragment);
                }
                break;
            case R.id.activity_tv_me:
                mTvMe.setSelected(true);
                if (mMeFragment == null) {
                    mMeFragment = new MineFragment();
                    transaction.add(R.id.activity_main_content, mMeFragment, MINE_FRAGMENT_TAG);
                    break;
                } else {
                    transaction.show(mMeFragment);
                }
                break;
            default:
                break;
        }
        // commitAllowingStateLoss does not throw if the activity state has already been saved,
        // where commit would.
        transaction.commitAllowingStateLoss();
    }

}
