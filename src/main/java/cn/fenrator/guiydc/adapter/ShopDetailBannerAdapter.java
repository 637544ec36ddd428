/*
 * Feeds the product-detail image banner. Each page loads an ImgListBean URL with Glide into an
 * image forced to 188 dp high and tags it with its position. Clicks report that position to an
 * optional listener. The constructor's list is both passed to BannerAdapter and kept in mDatas,
 * and updateData appends to that same list.
 */
package cn.fenrator.guiydc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.fenrator.guiydc.R;
import cn.fenrator.guiydc.model.res.shopdetail.ImgListBean;
import cn.fenrator.guiydc.utils.common.DensityUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

/**
 * 商品详情轮播图
 */
public class ShopDetailBannerAdapter extends BannerAdapter<ImgListBean, ShopDetailBannerAdapter.BannerImageHolder> implements View.OnClickListener {
    private List<ImgListBean> mDatas;
    private Context mContext;
    private int radius;
    private onBannerItemClickListener listener;

    public static final int BOOK_CITY_TYPE = 1; //图书城轮播图

    public ShopDetailBannerAdapter(Context mContext, List<ImgListBean> datas){
        super(datas);
        this.mDatas = datas;
        this.mContext = mContext;
        radius = 0;
    }

    public void setRadius(int radius){
        this.radius = radius;
    }

    public void setListener(onBannerItemClickListener listener){
        this.listener = listener;
    }

    public void updateData(List<ImgListBean> data){
        // Appends in place to the list given to the constructor, so the caller's list grows too
        // and must be mutable.
        mDatas.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public BannerImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new BannerImageHolder(LayoutInflater.from(mContext).inflate(R.layout.common_banner_item, parent, false));
    }

    @Override
    public void onBindView(BannerImageHolder holder, ImgListBean data, int position, int size) {
        // The cast requires the image's parent in common_banner_item to be a FrameLayout. The
        // height is reset on every bind.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)holder.commonBannerImg.getLayoutParams();
        params.height = DensityUtils.dp2px(188);
        holder.commonBannerImg.setLayoutParams(params);

        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.shape_common_banner_bg)
                .fallback(R.drawable.shape_common_banner_bg)
                .error(R.drawable.shape_common_banner_bg);

        Glide.with(mContext).load(data.getImgUrl()).apply(options).into(holder.commonBannerImg);

        // The tag holds the position passed in by BannerAdapter, which onClick reads back under
        // the same id.
        holder.commonBannerImg.setTag(R.id.common_banner_img, position);
        holder.commonBannerImg.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            // Without a listener the click is ignored and the tag is never read.
            int nPos = (int) view.getTag(R.id.common_banner_img);
            listener.onBannerItemClick(view, nPos);
        }
    }

    static class BannerImageHolder extends RecyclerView.ViewHolder {

        ImageView commonBannerImg;

        public BannerImageHolder(View itemView) {
            super(itemView);
            commonBannerImg = itemView.findViewById(R.id.common_banner_img);
        }
    }

    public interface onBannerItemClickListener {
        void onBannerItemClick(View v, int pos);
    }
}
