/*
 * Fills a grid with items of one kind, picked by a type string given at construction. "movies"
 * items show the first portrait poster and the upper-cased title, "stars" items show the first
 * portrait poster and the upper-cased name, and "posters" items are plain image URLs shown without
 * a title. Every kind uses the same grid-item layout. Views are reused through the convertView
 * passed to getView.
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
import com.gallebex.android.model.firebase.Movie;
import com.gallebex.android.model.firebase.Star;
import com.gallebex.android.utils.Glider;
import com.gallebex.android.utils.Log;

import java.util.ArrayList;

/**
 * T is not checked against the type string: "movies" needs Movie items, "stars" needs Star items
 * and "posters" needs String items, or the casts in getView throw ClassCastException.
 */
public class GenericGridAdapter<T> extends BaseAdapter {

    private Context context;
    private ArrayList<T> items;
    private String type;


    public GenericGridAdapter(Context context, ArrayList<T> items, String type) {
        this.context = context;
        this.items = items;
        this.type = type;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so ids change whenever the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The inflater is fetched once and kept in the field declared at the bottom of the class.
        if (inflater == null)
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A recycled view keeps what the last bind left in it, which is why each branch clears the
        // image when there is no poster.
        if (view == null)
            view = inflater.inflate(R.layout.movie_grid_item, null);


        // The branches are separate ifs, not else-ifs. A type string outside the three handled
        // values returns the inflated layout unchanged.
        if (type.equals("movies")) {
            Movie movie = (Movie) items.get(i);
            if ((movie.portraitPoster != null) && (movie.portraitPoster.size() > 0)) {
                Glider.load(context, movie.portraitPoster.get(0), (ImageView) view.findViewById(R.id.movie_image));
            } else {
                ((ImageView) view.findViewById(R.id.movie_image)).setImageDrawable(null);
            }
            ((TextView) view.findViewById(R.id.movie_title)).setText(movie.title.toUpperCase());
        }
        if (type.equals("stars")) {
            Star star = (Star) items.get(i);
            if ((star.portraitPoster != null) && star.portraitPoster.size() > 0) {
                Glider.load(context, star.portraitPoster.get(0),
                        (ImageView) view.findViewById(R.id.movie_image));
            } else {
                ((ImageView) view.findViewById(R.id.movie_image)).setImageDrawable(null);
            }
            ((TextView) view.findViewById(R.id.movie_title)).setText(star.name.toUpperCase());
        }
        // The URL is used as given, with no null or empty check before loading.
        if (type.equals("posters")) {
            String url = (String) items.get(i);
            Log.e("MovieAdapter", "url :" + url);
            Glider.load(context,url, (ImageView) view.findViewById(R.id.movie_image));
            (view.findViewById(R.id.movie_title)).setVisibility(View.GONE);
        }
        return view;
    }
    LayoutInflater inflater;
}
