/*
 * Receives each kind of home screen content through its own call: promoted items, one dynamic row,
 * language tiles and the language list. Every argument is marked nullable, so implementations must
 * handle a null for any of them.
 */
package com.gallebex.android.home;

import android.support.annotation.Nullable;

import com.gallebex.android.model.firebase.HomeDynamicRow;
import com.gallebex.android.model.firebase.HomeLanguageTiles;
import com.gallebex.android.model.firebase.PromotedContent;

import java.util.ArrayList;

public interface HomeDataListener {

    void showPromotedContent(@Nullable ArrayList<PromotedContent> promotedContentArrayList);
    void showDynamicRow(@Nullable HomeDynamicRow dynamicRow);
    void showLanguageTiles(@Nullable ArrayList<HomeLanguageTiles> homeLanguageTilesRow);
    void showLanguageList(@Nullable ArrayList<String> languageList);
}
