package com.nordatec.cgoa.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

/**
 * The banners' image loader: each path (a bundled resource id or a cached File) is drawn by Glide.
 */
public class GlideImageLoader extends ImageLoader {

    /**
     * Glide.with(context) ties each load to that context's lifecycle, so loads stop with the page.
     */
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path).into(imageView);
    }
}
