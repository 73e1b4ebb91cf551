/*
 * Intro page that inflates the hand-screen layout and fills its text view with a fixed HTML
 * sentence advertising the free trial, its trial phrase and day count bold and colored.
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

public class IntroTrialFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_intro_hand_screen,container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView tv = view.findViewById(R.id.intro_trail_screen);
        // The same HTML string goes through the flag-taking fromHtml on N and later and the
        // one-argument form on older versions, so the styled text matches across versions.
        tv.setText(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N ?
                Html.fromHtml("No locked content. No hidden features.<b> <font color='#c60b60'> Full-Access Free Trial </font></b> for <b> <font color='#c60b60'> 14 Days.</font> </b> ", Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml("No locked content. No hidden features.<b> <font color='#c60b60'> Full-Access Free Trial </font></b> for <b> <font color='#c60b60'> 14 Days.</font> </b> "));
    }
}
