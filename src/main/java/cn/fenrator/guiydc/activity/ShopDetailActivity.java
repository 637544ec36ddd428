/*
 * Shows one product's details. The id comes from the "productId" extra, and a placeholder banner
 * is set up before the detail request goes out. A successful reply fills the banner, texts and
 * HTML body, then requests size info, which builds the specification dialog. Taps on choose-spec,
 * buy or add-to-cart open that dialog once it exists. Before then they set isShowDialog, so the
 * size reply opens it. The dialog calls back into onResult, onBuyNow or onAddCar, which store
 * mSizeId and then start an order or add to the cart.
 */
package cn.fenrator.guiydc.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;

import cn.fenrator.guiydc.R;
import cn.fenrator.guiydc.activity.base.BaseActivity;
import cn.fenrator.guiydc.adapter.ShopDetailBannerAdapter;
import cn.fenrator.guiydc.api.ShopApi;
import cn.fenrator.guiydc.listener.RequestCallback;
import cn.fenrator.guiydc.model.res.CommonInfoItem;
import cn.fenrator.guiydc.model.res.shopdetail.ImgListBean;
import cn.fenrator.guiydc.model.res.shopdetail.ShopDetailBean;
import cn.fenrator.guiydc.model.res.shopdetail.ShopSelectBean;
import cn.fenrator.guiydc.utils.common.FastDoubleClickUtils;
import cn.fenrator.guiydc.utils.common.NetUtils;
import cn.fenrator.guiydc.utils.config.Constants;
import cn.fenrator.guiydc.utils.config.IndicatorConfig;
import cn.fenrator.guiydc.utils.netreq.ApiServiceFactory;
import cn.fenrator.guiydc.utils.netreq.Gsons;
import cn.fenrator.guiydc.view.banner.Banner;
import cn.fenrator.guiydc.view.banner.RectangleIndicator;
import cn.fenrator.guiydc.widget.ChoiceSpeciDialog;

import com.bumptech.glide.Glide;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own click handler, banner item listener and specification dialog result
 * listener, so all of its views and the dialog report back to the methods below.
 */
public class ShopDetailActivity extends BaseActivity implements View.OnClickListener, ShopDetailBannerAdapter.onBannerItemClickListener,ChoiceSpeciDialog.OnResultListener {

    private ImageView back;
    private Banner<CommonInfoItem, ShopDetailBannerAdapter> infoBanner;
    private TextView infoName;
    private TextView price;
    private TextView bought;

    private ImageView publishImg;
    private TextView publishName, publishCompany;
    private WebView richText;
    private TextView choiceSpeci;
    private TextView buyNow;
    private TextView addCar;
    private TextView entryCar;

    private RelativeLayout publishParent;

    private List<ImgListBean> bannerBeans;
    private ShopDetailBannerAdapter bannerAdapter;

    /**
     * Starts as the "productId" extra and is replaced by the id in the detail reply, so a refresh
     * requests with the server's id.
     */
    private String mShopId;
    /**
     * Stays null until the dialog reports a choice. While empty, buy and add-to-cart taps open the
     * dialog instead of acting.
     */
    private String mSizeId;
    /**
     * Set only when the detail reply carries shop base info. It is sent as "id" to
     * PublishDetailActivity and stays null before that.
     */
    private String publishId;
    /**
     * Records a tap made before the dialog exists. getSizeInfo shows the dialog and clears the
     * flag, and the wait toast appears only on the first such tap.
     */
    private boolean isShowDialog;

    /**
     * Null until the size info reply arrives. Every reply builds a new dialog and replaces the old
     * one.
     */
    private ChoiceSpeciDialog speciDialog;

    private NestedScrollView infoParent;
    private LinearLayout buyParent;
    private TextView noData;
    private TextView shopUser;
    private TextView netRefresh;
    private LinearLayout notNetWork;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentStatus(true);
        setContentView(R.layout.activity_shop_detail);
        mShopId = getIntent().getStringExtra("productId");
        // initView must run first because the later steps use the fields it fills. initDefData
        // must come before initNetData so the banner list and adapter exist when the reply refills
        // them.
        initView();
        initListener();
        initDefData();
        initNetData();
    }

    private void initDefData() {
        bannerBeans = new ArrayList<>();
        // placeholder items shown until the detail data arrives
        for (int i = 0; i < 2; i++) {
            bannerBeans.add(new ImgListBean());
        }
        bannerAdapter = new ShopDetailBannerAdapter(this, bannerBeans);
        //设置banner样式
        infoBanner.setIndicatorGravity(IndicatorConfig.Direction.CENTER);
        //设置适配器
        infoBanner.setAdapter(bannerAdapter);
        infoBanner.start();
        //设置指示器
        infoBanner.setIndicator(new RectangleIndicator(this));
        //设置监听器
        bannerAdapter.setListener(this);
    }

    private void initListener() {
        back.setOnClickListener(this);
        choiceSpeci.setOnClickListener(this);
        buyNow.setOnClickListener(this);
        addCar.setOnClickListener(this);
        entryCar.setOnClickListener(this);
        publishParent.setOnClickListener(this);
        shopUser.setOnClickListener(this);
        netRefresh.setOnClickListener(this);
    }

    /**
     * Also called by the refresh button. Each success issues a fresh size request, so a refresh
     * rebuilds the dialog.
     */
    private void initNetData() {
        Map<String, Object> params = new HashMap<>();
        params.put("id", mShopId);
        post(ApiServiceFactory.createService(ShopApi.class).getProductDetail(Gsons.toBody(params)),
                new RequestCallback<ShopDetailBean>() {
                    @Override
                    public void onSuccess(ShopDetailBean bean) {
                        // A null body is treated like a failure and shows the no-data panel.
                        if (bean == null) {
                            setStatusView(false);
                            return;
                        }
                        setStatusView(true);
                        showShopDetail(bean);
                        // Size info is only requested after the detail succeeds, using the id from
                        // the reply.
                        getSizeInfo(bean.getId());
                        mShopId = bean.getId();
                    }

                    @Override
                    public void onFailure(Object data) {
                        setStatusView(false);
                    }

                    @Override
                    public void onError() {
                        setStatusView(false);
                    }
                }, true);
    }

    private void getSizeInfo(String id) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        // Built on every reply with the activity as listener. If a tap is pending, the dialog
        // opens here and the flag is cleared so a later reply does not open it again.
        post(ApiServiceFactory.createService(ShopApi.class).getSizeInfo(Gsons.toBody(params)), shopDetailSizeBean -> {
            speciDialog = new ChoiceSpeciDialog(ShopDetailActivity.this).builder();
            speciDialog.setListener(ShopDetailActivity.this);
            speciDialog.setSizeInfo(shopDetailSizeBean);
            if (isShowDialog) {
                speciDialog.build().show();
                isShowDialog = false;
            }
        }, true);
    }

    private void showShopDetail(ShopDetailBean bean) {
        // A null or empty image list keeps the two placeholders. Otherwise the list given to the
        // adapter is refilled in place and the adapter is notified.
        if (bean.getImgList() != null && bean.getImgList().size() > 0) {
            bannerBeans.clear();
            bannerBeans.addAll(bean.getImgList());
            bannerAdapter.notifyDataSetChanged();
        }
        infoName.setText(bean.getName());
        price.setText(bean.getMinSellingPrice());
        bought.setText("已购" + bean.getSoldNumber() + "本");
        // Without shop base info the publisher views keep their layout defaults and publishId
        // stays null.
        if (bean.getShopBaseInfo() != null) {
            publishId = bean.getShopBaseInfo().getId();
            Glide.with(this).load(bean.getShopBaseInfo().getLogoUrl()).into(publishImg);
            publishName.setText(bean.getShopBaseInfo().getName());
            publishCompany.setText(bean.getShopBaseInfo().getCompanyName());
        }
        // The HTML from the graphic details is loaded with a null base URL.
        richText.loadDataWithBaseURL(null, bean.getGraphicDetails(), "text/html", "utf-8", null);
        richText.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        richText.getSettings().setJavaScriptEnabled(true);
        // Transparent, so the page background shows through the HTML.
        richText.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void onBannerItemClick(View view, int position) {

    }

    private void initView() {
        noData = findViewById(R.id.no_data);
        infoParent = findViewById(R.id.shop_detail_info_parent);
        buyParent = findViewById(R.id.shop_detail_buy_parent);
        notNetWork = findViewById(R.id.page_not_network);
        back = findViewById(R.id.shop_detail_back);
        infoBanner = findViewById(R.id.shop_detail_info_banner);
        infoName = findViewById(R.id.shop_detail_info_name);
        price = findViewById(R.id.shop_detail_price);
        bought = findViewById(R.id.shop_detail_bought);
        publishImg = findViewById(R.id.shop_detail_publish_img);
        publishName = findViewById(R.id.shop_detail_publish_name);
        publishCompany = findViewById(R.id.shop_detail_publish_company);
        richText = findViewById(R.id.shop_detail_rich_text);
        choiceSpeci = findViewById(R.id.shop_detail_choice_speci);
        buyNow = findViewById(R.id.shop_detail_buy_now);
        addCar = findViewById(R.id.shop_detail_add_car);
        entryCar = findViewById(R.id.shop_detail_entry_car);
        publishParent = findViewById(R.id.shop_detail_publish_parent);
        shopUser = findViewById(R.id.shop_user);
        netRefresh = findViewById(R.id.network_error_refresh);
        // Connectivity is checked while the views are set up and again by the refresh button.
        // Request results switch panels through setStatusView, which never touches the no-network
        // panel.
        showNoNet();
    }

    /**
     * Reads connectivity only at the moment of the call and swaps the info and buy panels with the
     * no-network panel.
     */
    private void showNoNet() {
        if (!NetUtils.isNetworkConnected(ShopDetailActivity.this)) {
            infoParent.setVisibility(View.GONE);
            buyParent.setVisibility(View.GONE);
            notNetWork.setVisibility(View.VISIBLE);
        } else {
            infoParent.setVisibility(View.VISIBLE);
            buyParent.setVisibility(View.VISIBLE);
            notNetWork.setVisibility(View.GONE);
        }
    }

    /**
     * Swaps the info and buy panels with the no-data panel after a request ends. The no-network
     * panel is left as showNoNet set it.
     */
    private void setStatusView(boolean isSuccess) {
        if (isSuccess) {
            infoParent.setVisibility(View.VISIBLE);
            buyParent.setVisibility(View.VISIBLE);
            noData.setVisibility(View.GONE);
        } else {
            infoParent.setVisibility(View.GONE);
            buyParent.setVisibility(View.GONE);
            noData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Re-checks connectivity and always re-requests the detail. The request's outcome then
            // sets the content panels through setStatusView.
            case R.id.network_error_refresh:
                showNoNet();
                initNetData();
                break;
            case R.id.shop_detail_back:
                finish();
                break;
            case R.id.shop_detail_choice_speci:
                if (speciDialog != null) {
                    speciDialog.build().show();
                } else {
                    // Only the first tap while loading shows the toast. Later taps just keep the
                    // flag set.
                    if (!isShowDialog) {
                        Toast.makeText(this, "请等待数据加载完成", Toast.LENGTH_SHORT).show();
                    }
                    isShowDialog = true;
                }

                break;
            case R.id.shop_detail_publish_parent:
            // Both the publisher row and the shop-user view open the publisher page with the same
            // id.
            case R.id.shop_user:
                Intent intent = new Intent(ShopDetailActivity.this, PublishDetailActivity.class);
                intent.putExtra("id", publishId);
                startActivity(intent);
                break;
            case R.id.shop_detail_buy_now:
                // With no size chosen, this behaves like the choose-spec tap. Once a size exists,
                // the dialog must exist too, because mSizeId is only set from the dialog's
                // callbacks. FastDoubleClickUtils drops rapid repeats.
                if (TextUtils.isEmpty(mSizeId)) {
                    if (speciDialog != null) {
                        speciDialog.build().show();
                    } else {
                        if (!isShowDialog) {
                            Toast.makeText(this, "请等待数据加载完成", Toast.LENGTH_SHORT).show();
                        }
                        isShowDialog = true;
                    }
                } else {
                    if (!FastDoubleClickUtils.isFastDoubleClick())
                        speciDialog.build().show();
                }

                break;
            case R.id.shop_detail_add_car:
                if (TextUtils.isEmpty(mSizeId)) {
                    if (speciDialog != null) {
                        speciDialog.build().show();
                    } else {
                        if (!isShowDialog) {
                            Toast.makeText(this, "请等待数据加载完成", Toast.LENGTH_SHORT).show();
                        }
                        isShowDialog = true;
                    }
                } else {
                    // Same as the buy path, but without the double-click check.
                    speciDialog.build().show();
                }
                break;
            case R.id.shop_detail_entry_car:
                // Opens the cart by route string through the base class helper.
                startActivity("gydc://shopCart");
                break;
            default:
                break;
        }
    }

    @Override
    public void onResult(ShopSelectBean bean) {
        choiceSpeci.setText(bean.getSizeDesc());
        price.setText(bean.getPrice());
        mSizeId = bean.getId();
    }

    @Override
    public void onBuyNow(ShopSelectBean bean) {
        choiceSpeci.setText(bean.getSizeDesc());
        price.setText(bean.getPrice());
        mSizeId = bean.getId();
        buyNow();
    }

    /**
     * Sends the chosen size as "sizeId". The reply's submit id is passed as orderId with
     * fromSource=1, the keys ShopDetailSizeActivity reads from its intent. Constants.currentPage
     * is set to "ShopDetail" first.
     */
    private void buyNow() {
        Map<String, Object> params = new HashMap<>();
        params.put("sizeId", mSizeId);
        Log.e("HXS", Gsons.toJson(params));
        post(ApiServiceFactory.createService(ShopApi.class).buyNow(Gsons.toBody(params)), bean -> {
            Constants.currentPage = "ShopDetail";
            startActivity("gydc://shopDetailSize" + "?orderId=" + bean.getSubmitId() + "&fromSource=1");
        }, true);
    }

    @Override
    public void onAddCar(ShopSelectBean bean) {
        mSizeId = bean.getId();
        addShopCar();
    }

    /**
     * This request sends the size id under "id", not "sizeId", and shows a toast when the post
     * succeeds.
     */
    private void addShopCar() {
        Map<String, Object> params = new HashMap<>();
        params.put("id", mSizeId);
        post(ApiServiceFactory.createService(ShopApi.class).addShopCar(Gsons.toBody(params)),
                o -> Toast.makeText(ShopDetailActivity.this, "已添加至购物车", Toast.LENGTH_SHORT).show());
    }
}
