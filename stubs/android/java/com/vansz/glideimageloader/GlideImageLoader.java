// Stand-in for the Glide image loader module of Transferee (com.vansz.glideimageloader): loads preview images with Glide.
package com.vansz.glideimageloader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideImageLoader {

    private final Context context;

    private GlideImageLoader(Context context) {
        this.context = context;
    }

    public static GlideImageLoader with(Context context) {
        return new GlideImageLoader(context);
    }

    /** missPlaceHolder shows while loading, errorPlaceHolder when loading fails (0 = none). */
    public void load(String url, ImageView view, int missPlaceHolder, int errorPlaceHolder) {
        Glide.with(context).load(url).placeholder(missPlaceHolder).error(errorPlaceHolder).into(view);
    }
}
