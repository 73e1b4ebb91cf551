/*
 * Feeds a BaseAdapter-backed grid of stars, each shown as an image plus the upper-cased name. It
 * reuses convertView when one is given and inflates movie_grid_item otherwise.
 */
package com.gallebex.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallebex.android.R;
import com.gallebex.android.model.firebase.Star;
import com.gallebex.android.utils.Glider;

import java.util.ArrayList;

public class StarGridAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<Star> stars;

    public StarGridAdapter(Context context, ArrayList arrayList) {
        this.context = context;
        this.stars = arrayList;
    }

    @Override
    public int getCount() {
        return this.stars.size();
    }

    @Override
    public Object getItem(int i) {
        return this.stars.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The item id is just the position, so ids are not stable across list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (this.inflater == null) {
            // The inflater is fetched from the context's layout_inflater system service on the
            // first getView call and then cached.
            this.inflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
        }
        if (view == null) {
            view = this.inflater.inflate(R.layout.movie_grid_item, null);
        }
        Star star = this.stars.get(i);
        // Only the first portrait poster is loaded, and only when the list exists and is
        // non-empty.
        if (star.portraitPoster != null && star.portraitPoster.size() > 0) {
            Glider.load(this.context, star.portraitPoster.get(0), (ImageView) view.findViewById(R.id.movie_image));
        }
        ((TextView) view.findViewById(R.id.movie_title)).setText(star.name.toUpperCase());
        return view;
    }
}
