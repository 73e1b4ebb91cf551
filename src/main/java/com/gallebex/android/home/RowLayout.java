/*
 * Renders one horizontal row of movie cards with a title and a see-all button. A caller binds
 * either a dynamic row object or a plain list of film ids; at most the first 8 ids are fetched
 * through FirebaseManager, and the returned movies fill a MovieCardAdapter on the horizontal
 * RecyclerView. The see-all button reports the full id set through the HomeListener and is hidden
 * when the whole list fits in the row.
 */
package com.gallebex.android.home;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallebex.android.R;
import com.gallebex.android.adapter.MovieCardAdapter;
import com.gallebex.android.callbacks.HomeListener;
import com.gallebex.android.model.firebase.HomeDynamicRowList;
import com.gallebex.android.model.firebase.Movie;
import com.gallebex.android.network.FirebaseManager;

import java.util.ArrayList;
import java.util.List;

public class RowLayout extends RelativeLayout {

    private Context context;
    private View rootView;
    private TextView categoryTitle, seeAllButton;
    private RecyclerView recyclerView;
    private FirebaseManager dataService;
    /**
     * Set when a bound list had more than 8 ids; it tells the adapter that the row shows only part
     * of the list and keeps the see-all button visible.
     */
    private boolean truncated = false;

    public RowLayout(Context context, @Nullable FirebaseManager dataService) {
        super(context);
        this.context = context;
        // A null service falls back to the FirebaseManager singleton; the XML constructor always
        // uses the singleton.
        if (dataService != null)
            this.dataService = dataService;
        else
            this.dataService = FirebaseManager.getInstance();
        initViews(context);
    }

    public RowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.dataService = FirebaseManager.getInstance();
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflates row_layout into this view itself, then lays the list out horizontally from left
        // to right.
        rootView = inflate(context, R.layout.row_layout, this);
        categoryTitle = (TextView) rootView.findViewById(R.id.category_title);
        seeAllButton = (TextView) rootView.findViewById(R.id.seeAll);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.category_recycle_view);
        LinearLayoutManager layout = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layout);
    }

    public void bindDynamicRow(final HomeDynamicRowList dynamicRowList, final HomeListener listener) {
        // A null or empty id list binds nothing, leaving the title, button and list as they were.
        if (dynamicRowList.Ids != null && dynamicRowList.Ids.size() != 0) {
            setCategoryTitle(dynamicRowList.rowLabel);
            seeAllButton.setOnClickListener(view -> listener.onRowLoaded(dynamicRowList));
            List<String> idList = dynamicRowList.Ids;
            // For example, with 12 ids the first 8 are fetched and see-all stays visible; with 8
            // or fewer the button is made INVISIBLE, so it still takes up its space.
            if (idList.size() > 8) {
                idList = idList.subList(0, 8);
                truncated = true;
            }
            if (!truncated)
                seeAllButton.setVisibility(View.INVISIBLE);
            // The adapter is built only when the movies arrive in onNext; a failed fetch leaves
            // the list without an adapter.
            dataService.fetchMoviesByIds(idList).subscribe(new rx.Subscriber() {
                public void onLoaded(List<Movie> movies) {
                    MovieCardAdapter movieCardAdapter = new MovieCardAdapter(movies, context,
                            listener, dynamicRowList, truncated, true);
                    recyclerView.setAdapter(movieCardAdapter);
                }

                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable throwable) {
                }

                @Override
                public void onNext(Object result) {
                    onLoaded((List) result);
                }
            });
        }
    }

    /**
     * Same flow as bindDynamicRow, but see-all reports the label and the full id list through
     * onTagsLoaded.
     */
    public void bindTitledRow(@Nullable List<String> filmIds, String rowLabel, final HomeListener listener) {
        if (filmIds != null && filmIds.size() != 0) {
            setCategoryTitle(rowLabel);
            seeAllButton.setOnClickListener(view -> listener.onTagsLoaded(rowLabel, filmIds));
            List<String> idList = new ArrayList<>();
            if (filmIds.size() > 8) {
                truncated = true;
                idList = filmIds.subList(0, 8);
            }
            if (!truncated) {
                seeAllButton.setVisibility(View.INVISIBLE);
            }
            // When the list is not truncated idList stays empty, so the full filmIds list is
            // fetched instead.
            dataService.fetchMoviesByIds(!truncated ? filmIds : idList).subscribe(new rx.Subscriber() {
                public void onLoaded(List<Movie> movies) {
                    MovieCardAdapter movieCardAdapter = new MovieCardAdapter(movies, context,
                            listener, truncated, true);
                    recyclerView.setAdapter(movieCardAdapter);
                }

                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable throwable) {
                }

                @Override
                public void onNext(Object result) {
                    onLoaded((List) result);
                }
            });
        }
    }

    public void setCategoryTitle(String rowLabel) {
        // An empty label keeps whatever title text the layout already had.
        if (!rowLabel.isEmpty()) {
            categoryTitle.setText(rowLabel);
        }
    }
}
