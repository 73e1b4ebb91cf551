/*
 * Lists supported languages in a RecyclerView, each with a name and an icon loaded from a URL, and
 * tracks one selected row in selectedPosition. Binding picks the selected or unselected icon from
 * that position and dims disabled languages. A tap on an enabled, unselected row swaps the icons
 * of the old and new rows in place and passes the language name to the SearchListener. The
 * RecyclerView is held only to find the old row's view through its layout manager.
 */
package com.gallebex.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gallebex.android.R;
import com.gallebex.android.callbacks.SearchListener;
import com.gallebex.android.model.firebase.SupportedLanguages;
import com.gallebex.android.utils.Glider;

import java.util.List;

public class LanguageAdapter extends RecyclerView.Adapter {
    private static String TAG = LanguageAdapter.class.getSimpleName();
    private List<SupportedLanguages> languages;
    private Context context;
    private SearchListener searchListener;
    /**
     * -1 means no language is selected yet; the click handler replaces it with the tapped row's
     * layout position.
     */
    private int selectedPosition = -1;
    private RecyclerView recyclerView;

    public LanguageAdapter(List<SupportedLanguages> list, Context context, SearchListener searchListener, RecyclerView recyclerView) {
        this.languages = list;
        this.context = context;
        this.searchListener = searchListener;
        this.recyclerView = recyclerView;
    }

    /**
     * The view type i is ignored because every row uses the same language_recyclerview layout.
     */
    public LanguageViewHolder inflateHolder(ViewGroup viewGroup, int i) {
        return new LanguageViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.language_recyclerview, viewGroup, false));
    }

    public void bindHolder(LanguageViewHolder languageViewHolder, int i) {
        // Disabled languages stay in the list and still take taps, but only to show a toast.
        if (!this.languages.get(i).enabled) {
            // Enabled rows reset alpha to 1, so a recycled dimmed view is not left dimmed.
            languageViewHolder.languageView.setAlpha(0.4f);
        } else {
            languageViewHolder.languageView.setAlpha(1f);
        }
        SupportedLanguages supportedLanguages = this.languages.get(i);
        languageViewHolder.languageText.setText(supportedLanguages.getLanguage());
        String iconSelectedUrl = supportedLanguages.getIconSelectedUrl();
        String iconUnSelectedUrl = supportedLanguages.getIconUnSelectedUrl();
        // Bind shows the selected icon for selectedPosition and the unselected icon otherwise.
        Glider.load(this.context, i == selectedPosition ? iconSelectedUrl : iconUnSelectedUrl, languageViewHolder.languageIcon);
    }

    @Override
    public int getItemCount() {
        return this.languages.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindHolder((LanguageViewHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateHolder(viewGroup, i);
    }

    public class LanguageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView languageText;
        public ImageView languageIcon;
        public LinearLayout languageView;

        public LanguageViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            this.languageText = (TextView) view.findViewById(R.id.languageSelectionTextView);
            this.languageIcon = (ImageView) view.findViewById(R.id.languageSelectionImageView);
            this.languageView = (LinearLayout) view.findViewById(R.id.languageSelectionView);
        }

        @Override
        public void onClick(View view) {
            // A disabled language shows a short Coming Soon toast with its name and leaves the
            // selection unchanged.
            if (!languages.get(getLayoutPosition()).enabled) {
                Toast.makeText(context, languages.get(getLayoutPosition()).language + " Coming Soon!!!", Toast.LENGTH_SHORT).show();
            } else if (selectedPosition != getLayoutPosition()) {
                // First selection: no previous row needs its icon reset, so only this row's icon
                // changes before the search is reported.
                if (selectedPosition == -1) {
                    Glider.load(context, languages.get(getLayoutPosition()).getIconSelectedUrl(), languageIcon);
                    searchListener.onSearch(languages.get(getLayoutPosition()).getLanguage());
                    selectedPosition = getLayoutPosition();
                } else {
                    // Switching selection, e.g. from row 2 to row 5: row 2's visible view gets its
                    // unselected icon, selectedPosition becomes 5, then row 5 gets the selected
                    // icon and onSearch receives its language.
                    View previousItem = recyclerView.getLayoutManager().findViewByPosition(selectedPosition);
                    // The previously selected item may be scrolled out of view; rebinding resets its icon then
                    if (previousItem != null) {
                        ImageView previousIcon = (ImageView) previousItem.findViewById(R.id.languageSelectionImageView);
                        Glider.load(context, languages.get(selectedPosition).getIconUnSelectedUrl(), previousIcon);
                    }
                    selectedPosition = getLayoutPosition();
                    Glider.load(context, languages.get(getLayoutPosition()).getIconSelectedUrl(), languageIcon);
                    searchListener.onSearch(languages.get(getLayoutPosition()).getLanguage());
                }
            }
        }
    }
}
