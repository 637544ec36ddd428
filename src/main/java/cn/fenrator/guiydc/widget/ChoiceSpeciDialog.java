/*
 * Bottom sheet for picking one product variant. setSizeInfo stores the size data and works out the
 * default row, build() fills the image, prices, stock and label row from it, and show() displays
 * the sheet. Tapping a label marks it and fetches that variant from the server; the reply replaces
 * the shown image, prices and stock and the price that is later reported. The three bottom buttons
 * share result(), which closes the sheet and passes a ShopSelectBean to one OnResultListener
 * method. Call builder() first, and setSizeInfo before build().
 */
package cn.fenrator.guiydc.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenrator.guiydc.R;
import cn.fenrator.guiydc.activity.base.BaseActivity;
import cn.fenrator.guiydc.api.ShopApi;
import cn.fenrator.guiydc.model.res.shopdetail.ShopDetailSizeBean;
import cn.fenrator.guiydc.model.res.shopdetail.ShopSelectBean;
import cn.fenrator.guiydc.model.res.shopdetail.ShopSizeBean;
import cn.fenrator.guiydc.utils.netreq.ApiServiceFactory;
import cn.fenrator.guiydc.utils.netreq.Gsons;
import cn.fenrator.guiydc.view.CommonLableView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品规格选择：展示商品图、价格、库存和各规格，选中一个规格后按“确定”“加入购物车”或“立即购买”，
 * 把 {规格 id, 规格名, 价格} 交给 OnResultListener。默认选中接口给出的默认规格；点选别的规格时按 getSizeById
 * 取它的价格、库存和图片
 */
public class ChoiceSpeciDialog {

    private final Activity activity;
    private Dialog dialog;
    private ImageView img;
    private TextView price, prePrice, residual, selected;
    private CommonLableView sizeLables;
    private ShopDetailSizeBean sizeInfo;
    // 点选的规格详情，null 时用默认规格
    private ShopSizeBean chosenSize;
    /**
     * Position in getSizes() of the marked label, or -1 when none is marked; result() refuses to
     * report while it is -1.
     */
    private int selectedIndex = -1;
    private OnResultListener listener;

    public ChoiceSpeciDialog(Activity activity) {
        this.activity = activity;
    }

    public ChoiceSpeciDialog builder() {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_choice_speci, null);
        img = view.findViewById(R.id.choice_speci_img);
        price = view.findViewById(R.id.choice_speci_price);
        prePrice = view.findViewById(R.id.choice_speci_pre_price);
        // setFlags replaces the paint's existing flags, so anti-aliasing is set again alongside
        // the strike-through of the old price.
        prePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        residual = view.findViewById(R.id.choice_speci_residual);
        selected = view.findViewById(R.id.choice_speci_selected);
        sizeLables = view.findViewById(R.id.choice_speci_sizes);
        // A tap marks the label at once and then fetches that variant by id; the display changes
        // only when the reply arrives.
        sizeLables.setOnItemClickListener((v, position, title, tag) -> {
            select(position);
            loadSize(getSizes().get(position).getId());
        });
        dialog = new Dialog(activity, R.style.WidgetSheetDialog);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        view.findViewById(R.id.choice_speci_close).setOnClickListener(v -> dialog.dismiss());
        view.findViewById(R.id.choice_speci_confirm).setOnClickListener(v -> result(0));
        view.findViewById(R.id.choice_speci_add_car).setOnClickListener(v -> result(1));
        view.findViewById(R.id.choice_speci_buy_now).setOnClickListener(v -> result(2));
        return this;
    }

    public void setListener(OnResultListener listener) {
        this.listener = listener;
    }

    public void setSizeInfo(ShopDetailSizeBean sizeInfo) {
        this.sizeInfo = sizeInfo;
        // Clearing the fetched variant makes build() and result() fall back to the new default's
        // image and price.
        chosenSize = null;
        selectedIndex = -1;
        List<ShopDetailSizeBean.SizeListBean> sizes = getSizes();
        // Takes the first row whose description equals the default's, and the selectedIndex < 0
        // test ends the loop at that match. For example, rows S, M, L with default M give 1.
        for (int i = 0; i < sizes.size() && selectedIndex < 0; i++) {
            if (TextUtils.equals(sizes.get(i).getSizeDesc(), sizeInfo.getSizeDesc())) {
                selectedIndex = i;
            }
        }
        // When no row matches the default, a non-empty list starts on row 0 (default XL with rows
        // S, M, L gives 0); an empty list stays at -1.
        if (selectedIndex < 0 && !sizes.isEmpty()) {
            selectedIndex = 0;
        }
    }

    /**
     * 用当前的规格信息填充界面，可以反复调用
     */
    public ChoiceSpeciDialog build() {
        // A fetched variant wins over the default, so calling build() again after a tap still
        // shows the tapped variant.
        if (chosenSize != null) {
            showSize(chosenSize.getImgUrl(), chosenSize.getSellingPrice(), chosenSize.getPreSellingPrice(), chosenSize.getResidual());
        } else if (sizeInfo != null) {
            showSize(sizeInfo.getImgUrl(), sizeInfo.getSellingPrice(), sizeInfo.getPreSellingPrice(), sizeInfo.getResidual());
        }
        ArrayList<String> titles = new ArrayList<>();
        for (ShopDetailSizeBean.SizeListBean size : getSizes()) {
            titles.add(size.getSizeDesc());
        }
        // select() walks the children of sizeLables, so it runs only after the new titles have
        // been handed over.
        sizeLables.setSonContent(titles);
        select(selectedIndex);
        return this;
    }

    public void show() {
        dialog.show();
    }

    private void showSize(String imgUrl, String sellingPrice, String preSellingPrice, int stock) {
        Glide.with(activity).load(imgUrl).into(img);
        price.setText("¥" + sellingPrice);
        // A null or empty pre-sale price blanks the struck-through field instead of showing a lone
        // ¥.
        prePrice.setText(TextUtils.isEmpty(preSellingPrice) ? "" : "¥" + preSellingPrice);
        residual.setText("库存" + stock + "件");
    }

    /**
     * The cast below throws ClassCastException unless the dialog's activity is a BaseActivity.
     */
    private void loadSize(String sizeId) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", sizeId);
        ((BaseActivity) activity).post(ApiServiceFactory.createService(ShopApi.class).getSizeById(Gsons.toBody(params)), size -> {
            // A null reply leaves the previous variant and the display unchanged.
            if (size != null) {
                chosenSize = size;
                showSize(size.getImgUrl(), size.getSellingPrice(), size.getPreSellingPrice(), size.getResidual());
            }
        });
    }

    private List<ShopDetailSizeBean.SizeListBean> getSizes() {
        // Never returns null: missing info or a missing list gives a new empty list, so callers
        // can loop or test isEmpty without null checks.
        return sizeInfo == null || sizeInfo.getSizeList() == null ? new ArrayList<>() : sizeInfo.getSizeList();
    }

    private void select(int position) {
        selectedIndex = position;
        for (int i = 0; i < sizeLables.getChildCount(); i++) {
            // Only the child at position is marked selected; -1 unmarks them all.
            sizeLables.getChildAt(i).setSelected(i == position);
        }
        // -1 shows the prompt to pick a size; any other position shows that row's description.
        selected.setText(position < 0 ? "请选择规格" : "已选：" + getSizes().get(position).getSizeDesc());
    }

    /**
     * @param action 0 确定，1 加入购物车，2 立即购买
     */
    private void result(int action) {
        if (selectedIndex < 0) {
            Toast.makeText(activity, "请选择规格", Toast.LENGTH_SHORT).show();
            return;
        }
        ShopDetailSizeBean.SizeListBean size = getSizes().get(selectedIndex);
        ShopSelectBean bean = new ShopSelectBean();
        bean.setId(size.getId());
        bean.setSizeDesc(size.getSizeDesc());
        // The price is the fetched variant's selling price once a tap has loaded one, and the
        // default's selling price otherwise.
        bean.setPrice(chosenSize != null ? chosenSize.getSellingPrice() : sizeInfo.getSellingPrice());
        // The sheet closes before any callback, and it also closes when no listener is set.
        dialog.dismiss();
        if (listener == null) {
            return;
        }
        if (action == 0) {
            listener.onResult(bean);
        } else if (action == 1) {
            listener.onAddCar(bean);
        } else {
            listener.onBuyNow(bean);
        }
    }

    public interface OnResultListener {
        void onResult(ShopSelectBean bean);

        void onBuyNow(ShopSelectBean bean);

        void onAddCar(ShopSelectBean bean);
    }
}
