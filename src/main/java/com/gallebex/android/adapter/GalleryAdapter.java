/*
 * Shows a grid of image URLs and, on a tap, opens InfinitePagerActivity at the tapped index. The
 * full URL list and the owner's name, id and category flags are passed to it as intent extras.
 * Each URL is wrapped in an Image tagged "half" when the adapter is built, and that list drives
 * the item count, binding and view types.
 */
package com.gallebex.android.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gallebex.android.R;
import com.gallebex.android.activity.InfinitePagerActivity;
import com.gallebex.android.adapter.holders.GalleryViewHolder;
import com.gallebex.android.model.Image;
import com.gallebex.android.utils.Glider;

import java.util.ArrayList;
import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter {
    private List<String> urls;
    private Activity activity;
    private String name;
    private String id;
    private boolean isMovie;
    private boolean isStar;
    private boolean isLeaderBoard;
    private List<Image> images = new ArrayList<>();

    /**
     * Only the second list is used: it becomes both the pager's URL list and the source of the
     * grid images, each tagged "half". An empty list leaves the grid empty.
     */
    public GalleryAdapter(List<String> full, List<String> list, Activity activity, String name, String id,boolean isMovie,boolean isStar,boolean isLeaderBoard) {
        this.activity = activity;
        this.urls = list;
        this.name = name;
        this.id = id;
        this.isMovie = isMovie;
        this.isStar = isStar;
        this.isLeaderBoard = isLeaderBoard;
        if(list.size()>0) {
            for(int i = 0; i<  list.size(); i++) {
                images.add(new Image( list.get(i), "half"));
            }

        }
    }

    /**
     * Every item uses the same full-image layout whatever view type is asked for.
     */
    public GalleryViewHolder createHolder(ViewGroup parent, int viewType) {
        return new GalleryViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_gallery_full, parent, false));

    }



    /**
     * The position captured here is the one the pager opens at.
     */
    public void bindHolder(final GalleryViewHolder holder, final int position) {
        String image = images.get(position).getUrl();


        Glider.load(activity,image,holder.galleryImage);

        holder.galleryImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPager(position,v);
            }
        });
    }

    /**
     * Copies the URLs into an ArrayList because putStringArrayListExtra needs that type. The list
     * and its size are added only when urls is non-null, while position, name, id and the three
     * flags are always sent.
     */
    void openPager(int position, View view) {
        Intent intent = new Intent(activity, InfinitePagerActivity.class);
        intent.putExtra("parent", "StarsGallery");
        if(urls != null) {
            ArrayList<String> imageList  = new ArrayList<>(urls);
            intent.putStringArrayListExtra("portraitImageList", imageList);
            intent.putExtra("size",urls.size());
        }
        intent.putExtra("position",position);
        intent.putExtra("Name", name);
        intent.putExtra("ID", id);
        intent.putExtra("movie",isMovie);
        intent.putExtra("star",isStar);
        intent.putExtra("leaderBoard",isLeaderBoard);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activity.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    /**
     * Items tagged "full" get type 1 and everything else gets type 2. Since the constructor tags
     * every image "half", each item here reports type 2.
     */
    @Override
    public int getItemViewType(int position) {
        return images.get(position).getType().equals("full") ? 1 : 2;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((GalleryViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
