/*
 * Draws category tabs from AllBookTabBean items and styles each by its isSelect flag. The selected
 * tab gets a blue, bold, larger label and a visible underline. The adapter never changes selection
 * itself: a tap only reports the tapped position through OnTabClickListener. For the look to
 * change, the owner has to update the beans' flags and call setDatas or a notify method.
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

import androidx.recyclerview.widget.RecyclerView;

import cn.fenrator.guiydc.R;
import cn.fenrator.guiydc.model.res.AllBookTabBean;

import java.util.List;

public class AllBookTabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private Context mContext;
    private List<AllBookTabBean> datas;
    private OnTabClickListener mListener;

    public AllBookTabAdapter(Context context, List<AllBookTabBean> datas) {
        this.mContext = context;
        this.datas = datas;
    }

    public void setDatas(List<AllBookTabBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public void setmListener(OnTabClickListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AllBookTabHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_all_book_tab_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AllBookTabHolder) {
            AllBookTabHolder allBookTabHolder = (AllBookTabHolder) holder;
            // An empty or null name leaves the label's current text unchanged.
            if (!TextUtils.isEmpty(datas.get(position).getTypeName())) {
                allBookTabHolder.itemName.setText(datas.get(position).getTypeName());
            }
            if (datas.get(position).isSelect()) {
                allBookTabHolder.itemName.setTextColor(Color.parseColor("#4565E8"));
                // Sizes are in dip: 17 for the selected tab against 14 for the others.
                allBookTabHolder.itemName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f);
                allBookTabHolder.itemName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                allBookTabHolder.itemLine.setVisibility(View.VISIBLE);
            } else {
                allBookTabHolder.itemName.setTextColor(Color.parseColor("#4A4A4A"));
                allBookTabHolder.itemName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                allBookTabHolder.itemName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
                // INVISIBLE rather than GONE keeps the underline's space, so selecting a tab does
                // not change the row's height.
                allBookTabHolder.itemLine.setVisibility(View.INVISIBLE);
            }
            // The position is stored at bind time. setDatas rebinds all rows, which refreshes
            // these tags.
            allBookTabHolder.itemParent.setTag(R.id.all_book_tab_parent, position);
            allBookTabHolder.itemParent.setOnClickListener(this);
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // There is a single view type, so the instanceof check in onBindViewHolder always passes
        // for holders created here.
        return 0;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the tab root is given this listener. The tag is read back as the Integer set in
        // onBindViewHolder.
        if (id == R.id.all_book_tab_parent) {
            int position = (int) v.getTag(R.id.all_book_tab_parent);
            if (mListener != null) {
                mListener.onItemClick(v, position);
            }
        }
    }

    public interface OnTabClickListener {
        void onItemClick(View v, int position);
    }

    static class AllBookTabHolder extends RecyclerView.ViewHolder {
        TextView itemName;
        View itemLine;
        LinearLayout itemParent;

        AllBookTabHolder(View itemView) {
            super(itemView);
            itemName = itemView.findViewById(R.id.all_book_tab_name);
            itemLine = itemView.findViewById(R.id.all_book_tab_line);
            itemParent = itemView.findViewById(R.id.all_book_tab_parent);
        }
    }
}
