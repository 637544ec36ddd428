/*
 * Shows feedback images in a RecyclerView, where an empty or null entry stands for an upload slot
 * and any other string is an image loaded with Glide. Binding stores each entry's string and its
 * position as view tags on the image and the delete icon, and registers the adapter itself as
 * their click listener. onClick reads the tags back by view id and forwards them to the
 * OnItemClickListener given to setListener. No method here changes the list or calls a notify
 * method.
 */
package cn.fenrator.guiydc.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.fenrator.guiydc.R;
import cn.fenrator.guiydc.utils.common.DensityUtils;

import com.bumptech.glide.Glide;

import java.util.List;

public class FeedBackImgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private Context mContext;
    private List<String> imgs;
    /**
     * Null until setListener is called; while null, onClick drops every click without reading the
     * tags.
     */
    protected FeedBackImgAdapter.OnItemClickListener listener;

    public FeedBackImgAdapter(Context mContext, List<String> imgs){
        this.mContext = mContext;
        this.imgs = imgs;
    }

    public void setListener(FeedBackImgAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * onItemClick gets the string bound to the image, which is empty or null for the upload slot;
     * onItemDelete gets the position stored when the row was bound.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, String url);
        void onItemDelete(View view, int position);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.feed_back_delete:
                // The tag was stored as an int and boxed, so this cast unboxes it; the same id
                // serves as both view id and tag key.
                int position = (int) view.getTag(R.id.feed_back_delete);
                if (listener != null) {
                    listener.onItemDelete(view, position);
                }
                break;
            case R.id.feed_back_img:
                // For the upload slot this is the empty or null entry itself, so onItemClick still
                // fires with it.
                String url = (String) view.getTag(R.id.feed_back_img);
                if(listener != null){
                    listener.onItemClick(view,url);
                }
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImgHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_feed_back_img, parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof ImgHolder){
            ImgHolder myHolder = (ImgHolder)holder;
            // An empty or null entry hides the delete icon with GONE and shows the upload mipmap
            // instead of a remote image.
            if(TextUtils.isEmpty(imgs.get(position))){
                myHolder.backDelete.setVisibility(View.GONE);
                Glide.with(mContext).load(R.mipmap.feed_back_upload_img).into(myHolder.backImg);
            } else {
                myHolder.backDelete.setVisibility(View.VISIBLE);
                // Real images are scaled and center-cropped to 112x112 dp, which DensityUtils
                // converts to pixels before Glide uses them.
                Glide.with(mContext).load(imgs.get(position)).override(DensityUtils.dp2px(112), DensityUtils.dp2px(112)).centerCrop().into(myHolder.backImg);
            }
            myHolder.backImg.setTag(R.id.feed_back_img, imgs.get(position));
            myHolder.backImg.setOnClickListener(this);
            // The tag holds the position from this bind, not a lookup made at click time.
            myHolder.backDelete.setTag(R.id.feed_back_delete, position);
            myHolder.backDelete.setOnClickListener(this);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return imgs == null ? 0 : imgs.size();
    }

    static class ImgHolder extends RecyclerView.ViewHolder{
        ImageView backImg;
        ImageView backDelete;

        ImgHolder(View view){
            super(view);
            backImg = view.findViewById(R.id.feed_back_img);
            backDelete = view.findViewById(R.id.feed_back_delete);
        }
    }

}
