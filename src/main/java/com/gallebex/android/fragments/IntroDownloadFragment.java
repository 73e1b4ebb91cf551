/*
 * Intro page that inflates the download intro layout and fills its text view with a fixed HTML
 * sentence whose two phrases, about downloading and watching later, are bold and colored by font
 * tags.
 */
package com.gallebex.android.fragments;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallebex.android.BaseFragment;
import com.gallebex.android.R;

public class IntroDownloadFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_intro_download_screen,container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView tv = view.findViewById(R.id.download_intro_screen);
        // Picks the fromHtml overload by SDK level, with the legacy-mode flag from N on, so the
        // bold and font tags render as style and color instead of showing as raw markup.
        tv.setText(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N ?
                Html.fromHtml("Slow Network? Traveling? <b> <font color='#c60b60'> Download to your phone </font>  </b> and <b>  <font color='#c60b60'> watch later </font></b> peacefully.", Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml("Slow Network? Traveling? <b> <font color='#c60b60'> Download to your phone </font>  </b> and <b>  <font color='#c60b60'> watch later </font></b> peacefully."));
    }

}
