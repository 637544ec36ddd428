/*
 * Feeds CommonInfoItem entries into a banner as image pages, loading each image with Glide and
 * reporting taps with the item's URL. Callers set showType, radius and the listener before
 * binding, because onBindView reads those fields on every bind to choose the image height and the
 * corner rounding. Each bound image keeps its URL as a tag, and onClick reads it back for
 * onBannerItemClick.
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
import cn.fenrator.guiydc.model.res.CommonInfoItem;
import cn.fenrator.guiydc.utils.common.DensityUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class CommonBannerAdapter extends BannerAdapter<CommonInfoItem, CommonBannerAdapter.BannerImageHolder> implements View.OnClickListener {

    /**
     * When showType equals this value, onBindView fixes the image height at
     * DensityUtils.dp2px(120); the default of 0 leaves the layout's own height.
     */
    public static final int BOOK_CITY_TYPE = 1;

    private int showType;
    private List<CommonInfoItem> mDatas;
    private Context mContext;
    private onBannerItemClickListener listener;
    /**
     * Corner radius handed to DensityUtils.dp2px before it becomes RoundedCorners' pixel radius; 0
     * or less turns rounding off.
     */
    private int radius;

    public CommonBannerAdapter(Context mContext, List<CommonInfoItem> list) {
        super(list);
        this.mDatas = list;
        this.mContext = mContext;
        showType = 0;
        radius = 0;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public void setListener(onBannerItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Appends instead of replacing: a list of 3 items updated with 2 more holds 5.
     */
    public void updateData(List<CommonInfoItem> list) {
        mDatas.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public BannerImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new BannerImageHolder(LayoutInflater.from(mContext).inflate(R.layout.common_banner_item, parent, false));
    }

    @Override
    public void onBindView(BannerImageHolder holder, CommonInfoItem data, int position, int size) {
        if (showType == BOOK_CITY_TYPE) {
            // The cast expects the image's parent in common_banner_item to be a FrameLayout.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.commonBannerImg.getLayoutParams();
            layoutParams.height = DensityUtils.dp2px(120);
            holder.commonBannerImg.setLayoutParams(layoutParams);
        }
        RequestOptions options;
        // A positive radius adds a RoundedCorners transform; otherwise the options differ only by
        // leaving it out.
        if (radius > 0) {
            options = new RequestOptions().placeholder(R.drawable.shape_common_banner_bg)
                    .fallback(R.drawable.shape_common_banner_bg)
                    .error(R.drawable.shape_common_banner_bg)
                    .transform(new RoundedCorners(DensityUtils.dp2px(radius)));
        } else {
            options = new RequestOptions().placeholder(R.drawable.shape_common_banner_bg)
                    .fallback(R.drawable.shape_common_banner_bg)
                    .error(R.drawable.shape_common_banner_bg);
        }
        Glide.with(mContext).load(data.getImgUrl()).apply(options).into(holder.commonBannerImg);
        // Keyed by the image's own id, which is the key onClick reads.
        holder.commonBannerImg.setTag(R.id.common_banner_img, data.getUrl());
        holder.commonBannerImg.setOnClickListener(this);
    }

    static class BannerImageHolder extends RecyclerView.ViewHolder {

        ImageView commonBannerImg;

        BannerImageHolder(View view) {
            super(view);
            commonBannerImg = view.findViewById(R.id.common_banner_img);
        }
    }

    @Override
    public void onClick(View v) {
        // With no listener set, taps are ignored.
        if (listener != null) {
            String url = (String) v.getTag(R.id.common_banner_img);
            listener.onBannerItemClick(v, url);
        }
    }

    public interface onBannerItemClickListener {
        void onBannerItemClick(View view, String url);
    }
}
