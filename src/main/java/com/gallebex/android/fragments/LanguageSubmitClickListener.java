/*
 * Click handler for the language submit button. It keeps the fragment it was created for and
 * forwards each click, with its view, to onSubmitClicked, which checks that a language was chosen.
 */
package com.gallebex.android.fragments;

import android.view.View;

final class LanguageSubmitClickListener implements View.OnClickListener {
    private final LanguageSelectionFragment fragment;

    private LanguageSubmitClickListener(LanguageSelectionFragment languageSelectionFragment) {
        this.fragment = languageSelectionFragment;
    }

    public static View.OnClickListener create(LanguageSelectionFragment languageSelectionFragment) {
        return new LanguageSubmitClickListener(languageSelectionFragment);
    }

    @Override
    public void onClick(View view) {
        this.fragment.onSubmitClicked(view);
    }
}
