/*
 * Renders category tabs from AllBookTabBean records and styles each one from the bean's own
 * selection flag. The adapter never changes selection itself: a tap only reports its position
 * through OnTabClickListener. The caller must therefore update the flags and call setDatas or a
 * notify method before the new styling appears.
 */
package cn.fenrator.guiydc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.fenrator.guiydc.R;
import cn.fenrator.guiydc.model.res.AllBookTabBean;

import java.util.List;

public class LibraryBookTabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private Context mContext;
    private List<AllBookTabBean> datas;

    public LibraryBookTabAdapter(Context context, List<AllBookTabBean> list) {
        this.mContext = context;
        this.datas = list;
    }

    /**
     * Keeps the list by reference and redraws every tab, which is how a changed selection gets
     * restyled.
     */
    public void setDatas(List<AllBookTabBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }


    /**
     * Optional receiver of tab taps; while it is null, taps do nothing.
     */
    private OnTabClickListener mListener;

    public void setmListener(OnTabClickListener mListener) {
        this.mListener = mListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AllBookTabHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_library_book_tab_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof AllBookTabHolder){
            AllBookTabHolder itemHolder = (AllBookTabHolder) holder;

            if (!TextUtils.isEmpty(datas.get(position).getTypeName())) {
                itemHolder.itemName.setText(datas.get(position).getTypeName());
            }

            // A selected tab gets the highlight colour, 17dp bold text and a visible underline.
            // Other tabs get a second colour, 14dp normal text and an INVISIBLE underline, which
            // still keeps its space so the tab height does not shift. Both branches set every
            // property, so recycled tabs carry no stale style.
            if (datas.get(position).isSelect()) {
                itemHolder.itemName.setTextColor(Color.parseColor("#4565E8"));
                itemHolder.itemName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                itemHolder.itemName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                itemHolder.itemLine.setVisibility(View.VISIBLE);
            } else {
                itemHolder.itemName.setTextColor(Color.parseColor("#FFFFFF"));
                itemHolder.itemName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                itemHolder.itemName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                itemHolder.itemLine.setVisibility(View.INVISIBLE);
            }

            // The adapter position is boxed as an Integer tag, and onClick unboxes it with an int
            // cast.
            itemHolder.itemParent.setTag(R.id.library_book_tab_parent, position);
            itemHolder.itemParent.setOnClickListener(this);
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public void onClick(View view) {
        // Only taps on the tab root are handled, and only when a listener is set.
        if (view.getId() == R.id.library_book_tab_parent) {
            int position = (int) view.getTag(R.id.library_book_tab_parent);
            if (mListener != null) {
                mListener.onItemClick(view, position);
            }
        }
    }

    /**
     * Every tab uses the same layout, so there is a single view type.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    static class AllBookTabHolder extends RecyclerView.ViewHolder {

        TextView itemName;
        View itemLine;

        LinearLayout itemParent;

        /**
         * Resolves each child view once per inflated tab, for reuse across binds.
         */
        AllBookTabHolder(@NonNull View itemView) {
            super(itemView);
            itemName = itemView.findViewById(R.id.library_book_tab_name);
            itemLine = itemView.findViewById(R.id.library_book_tab_line);
            itemParent = itemView.findViewById(R.id.library_book_tab_parent);
        }
    }

    /**
     * Receives the tapped view and the position captured at bind time.
     */
    public interface OnTabClickListener {
        void onItemClick(View view, int position);
    }

}
