/*
 * Caches the single image view of a gallery cell so an adapter can load a new picture into it each
 * time the cell is reused.
 */
package com.gallebex.android.adapter.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.gallebex.android.R;

public class GalleryViewHolder extends RecyclerView.ViewHolder{

    public ImageView galleryImage;

    public GalleryViewHolder(View view) {
        super(view);
        galleryImage = (ImageView) view.findViewById(R.id.gallery_image);
    }
}
