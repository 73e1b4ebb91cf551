/*
 * Intro page that inflates the cast intro layout and, once the view exists, fills its text view
 * with a fixed HTML sentence in which the word Cast is bold.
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

public class IntroCastFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_intro_cast_screen,container,false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView tv = view.findViewById(R.id.cast_intro_screen_text);
        // From Android N the flag-taking Html.fromHtml is used, and the deprecated one-argument
        // form before it, so the bold markup renders on all versions.
        tv.setText(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N ?
                Html.fromHtml("<center><b>Cast</b> your movies to a big screen and have double the fun!</center> ", Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml("<center><b>Cast</b> your movies to a big screen and have double the fun!</center> "));
    }
}
