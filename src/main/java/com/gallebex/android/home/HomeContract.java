/*
 * Callbacks a home screen view answers: loading and error states, data refresh and the languages
 * list.
 */
package com.gallebex.android.home;

import java.util.ArrayList;

public interface HomeContract {
    void showLoading();
    void showError();
    void refreshHomeData();
    ArrayList<String> getLanguages(boolean isReset);
}
