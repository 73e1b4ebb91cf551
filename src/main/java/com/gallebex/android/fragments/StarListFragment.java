/*
 * Shows a grid of stars in the home activity's content area and opens a detail screen for the star
 * the user taps. The star list is fetched once through the network client, and the inflated view
 * and adapter are cached on the instance and reused. show reuses any fragment already registered
 * under the tag. Clicks come back through StarItemClickListener into onStarClicked, which indexes
 * the same list the adapter was built from. releaseViews drops the cached view and adapter, so the
 * next onCreateView inflates and fetches again.
 */
package com.gallebex.android.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.gallebex.android.BaseFragment;
import com.gallebex.android.R;
import com.gallebex.android.activity.StarDetailActivity;
import com.gallebex.android.adapter.StarGridAdapter;
import com.gallebex.android.home.HomeActivity;
import com.gallebex.android.model.firebase.Star;
import com.gallebex.android.utils.Constants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StarListFragment extends BaseFragment {

    private StarGridAdapter gridAdapter;
    /**
     * Set only when a fetch result arrives; until then onStarClicked has no list to index.
     */
    private List<Star> stars;
    /**
     * Kept across view recreation, so a fragment returning from the back stack gets the same view
     * back rather than a fresh inflation.
     */
    private View contentView;

    public static void show(HomeActivity activity) {

        // Reuse the fragment already registered under the tag, if any
        StarListFragment fragmentByTag = (StarListFragment) activity.getSupportFragmentManager().findFragmentByTag(Constants.STARS_FRAGMENT);

        if (fragmentByTag == null)
            fragmentByTag = StarListFragment.newInstance();

        // Replacing and pushing under the same tag lets a later show call find this instance again
        // by tag.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_main, fragmentByTag, Constants.STARS_FRAGMENT)
                .addToBackStack(Constants.STARS_FRAGMENT)
                .commit();
    }

    public static StarListFragment newInstance() {
        return new StarListFragment();
    }

    private void initGridView() {

        GridView gridView = (GridView) contentView.findViewById(R.id.movie_grid_view);
        gridView.setOnItemClickListener(StarItemClickListener.create(this));

        // A null adapter means no data yet, either on first creation or after releaseViews, so a
        // fetch starts; otherwise the existing adapter is reattached without a network call.
        if (gridAdapter == null) {
            showProgress();

            networkClient.fetchStarsPage(getActivity(), -1).subscribe(new rx.Subscriber() {
                // Each delivery replaces both the list and the adapter, so they stay in step for
                // position lookups.
                public void onStarsLoaded(List<Star> movies) {

                    stars = movies;
                    hideProgress();
                    gridAdapter = new StarGridAdapter(getActivity(), (ArrayList) movies);
                    gridView.setAdapter(gridAdapter);
                }

                @Override
                public void onCompleted() {
                    // Also hides the bar here, for a stream that completes without emitting.
                    hideProgress();
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(Object result) {
                    // The untyped result is cast to a list of stars.
                    onStarsLoaded((List) result);
                }
            });
        } else {
            gridView.setAdapter(gridAdapter);
        }
    }

    /**
     * Both progress helpers look the bar up in contentView, so they need the view to be inflated.
     */
    private void showProgress() {
        ProgressBar progressBar = (ProgressBar) contentView.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        ProgressBar progressBar = (ProgressBar) contentView.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);
    }

    void onStarClicked(AdapterView<?> parent, View view, int position, long id) {
        // The grid position indexes stars directly, so the adapter's order must match the list.
        analyticsManager.trackStarClicked("STAR_GRID", stars.get(position).getStarName(), stars.get(position).getStarId());

        Intent intent = new Intent(getContext(), StarDetailActivity.class);
        // The cast throws ClassCastException unless Star implements Serializable.
        intent.putExtra(Constants.STAR, (Serializable) stars.get(position));
        getActivity().startActivity(intent);
    }

    public void releaseViews() {
        contentView = null;
        gridAdapter = null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_star_list, container, false);
            initGridView();
        }
        return contentView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

}
