/*
 * Lists share targets given as label strings, each shown with an icon picked from its label.
 * Binding sets the text, chooses an icon by exact match on the label and tags the row's parent
 * with the label. onClick checks the clicked view's id, reads the label back and passes it to
 * OnShareItemClickListener. setDatas swaps the list and rebinds all rows.
 */
package cn.fenrator.guiydc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.fenrator.guiydc.R;

import java.util.List;

public class ShareListConAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private Context mContext;

    private List<String> datas;

    private OnShareItemClickListener listener;

    public ShareListConAdapter(Context mContext, List<String> datas) {
        this.mContext = mContext;
        this.datas = datas;
    }

    public void setDatas(List<String> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public void setListener(OnShareItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ShareContentHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_share_list_item_layout, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof ShareContentHolder) {
            ShareContentHolder holder = (ShareContentHolder) viewHolder;
            holder.shareItemText.setText(datas.get(i));
            // A switch on a String compares with equals, so matching is exact and case-sensitive.
            // Any label not listed, including one with extra spaces, falls to default and gets the
            // default icon. Labels must be non-null, because switching on a null String throws
            // NullPointerException.
            switch (datas.get(i)) {
                case "QQ":
                    holder.shareItemImg.setImageResource(R.mipmap.share_qq_icon);
                    break;
                case "QQ空间":
                    holder.shareItemImg.setImageResource(R.mipmap.share_zone_icon);
                    break;
                case "微博":
                    holder.shareItemImg.setImageResource(R.mipmap.share_weibo);
                    break;
                case "朋友圈":
                    holder.shareItemImg.setImageResource(R.mipmap.share_pengyouquan_icon);
                    break;
                default:
                    holder.shareItemImg.setImageResource(R.mipmap.share_weixin_icon);
                    break;
            }
            // The label itself is the tag, so the click reports the same string that chose the
            // icon.
            holder.shareItemParent.setTag(R.id.share_item_parent, datas.get(i));
            holder.shareItemParent.setOnClickListener(this);
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public void onClick(View v) {
        // Only the parent view gets this listener, so the id check passes for every row click. The
        // tag is read before the null check on the listener.
        if (v.getId() == R.id.share_item_parent) {
            String name = (String) v.getTag(R.id.share_item_parent);
            if (listener != null) {
                listener.onConItemClick(v, name);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // One view type serves all positions.
        return 0;
    }

    static class ShareContentHolder extends RecyclerView.ViewHolder {

        LinearLayout shareItemParent;
        ImageView shareItemImg;
        TextView shareItemText;
        ShareContentHolder(@NonNull View itemView) {
            super(itemView);
            shareItemParent = itemView.findViewById(R.id.share_item_parent);
            shareItemImg = itemView.findViewById(R.id.share_item_img);
            shareItemText = itemView.findViewById(R.id.share_item_text);
        }
    }

    /**
     * Receives the clicked row view and its label string.
     */
    public interface OnShareItemClickListener {
        void onConItemClick(View view, String name);
    }
}
