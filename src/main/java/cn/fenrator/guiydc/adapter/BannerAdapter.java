/*
 * Base adapter for a looping banner. getItemCount adds the two padding pages whenever there is
 * more than one item. onBindViewHolder maps each adapter position to a real index before wiring
 * the click and calling onBindView, so subclasses and the click listener only ever see real
 * indexes.
 */
package cn.fenrator.guiydc.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.fenrator.guiydc.inte.IViewHolder;
import cn.fenrator.guiydc.listener.OnBannerListener;
import cn.fenrator.guiydc.utils.BannerUtils;

import java.util.List;

/**
 * Banner 的适配器基类。它保留调用方传入的列表本身，调用方清空、重填后 notifyDataSetChanged 即可。
 * 循环时在首尾各补一页：第 0 页是最后一项，第 realCount+1 页是第一项。
 */
public abstract class BannerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> implements IViewHolder<T, VH> {

    /**
     * May be null; getRealCount then reports 0 and no pages exist.
     */
    private final List<T> mDatas;
    private OnBannerListener<T> mOnBannerListener;

    public BannerAdapter(List<T> datas) {
        mDatas = datas;
    }

    /**
     * Final so subclasses supply onCreateHolder and onBindView instead of overriding the adapter
     * methods.
     */
    @NonNull
    @Override
    public final VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return onCreateHolder(parent, viewType);
    }

    @Override
    public final void onBindViewHolder(@NonNull VH holder, int position) {
        int real = getRealPosition(position);
        // With three items, pages 0 to 4 map to indexes 2, 0, 1, 2, 0.
        T data = mDatas.get(real);
        if (mOnBannerListener != null) {
            // The listener is read at bind time, so setting it later only affects pages bound
            // after that.
            holder.itemView.setOnClickListener(v -> mOnBannerListener.onBannerClick(data, real));
        }
        // The real count is passed alongside the real index.
        onBindView(holder, data, real, getRealCount());
    }

    @Override
    public int getItemCount() {
        int real = getRealCount();
        // Three items give 5 pages, one item gives 1 and none gives 0.
        return real > 1 ? real + 2 : real;
    }

    public int getRealCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * 只有一项时不补位，第 0 页即这一项，算法同样成立
     */
    public int getRealPosition(int position) {
        return BannerUtils.getRealPosition(true, position, getRealCount());
    }

    public void setOnBannerListener(OnBannerListener<T> listener) {
        mOnBannerListener = listener;
    }
}
