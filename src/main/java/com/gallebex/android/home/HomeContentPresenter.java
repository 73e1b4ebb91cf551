/*
 * Loads home-screen data for a HomeDataListener: recent languages come from AppPreferences, while
 * tiles, promotions and a dynamic row are requested from the FirebaseManager for the stored
 * default language. Each request subscribes an rx Subscriber whose onNext casts the raw result and
 * passes it to the matching view method as it arrives; completion and errors are ignored.
 */
package com.gallebex.android.home;

import com.gallebex.android.model.firebase.HomeDynamicRow;
import com.gallebex.android.model.firebase.HomeLanguageTiles;
import com.gallebex.android.model.firebase.PromotedContent;
import com.gallebex.android.network.FirebaseManager;
import com.gallebex.android.prefs.AppPreferences;

import java.util.ArrayList;

public class HomeContentPresenter implements HomeContract {

    private FirebaseManager dataService;
    private HomeDataListener view;

    public HomeContentPresenter(final HomeDataListener view, final FirebaseManager dataService) {
        this.dataService = dataService;
        this.view = view;
    }

    @Override
    public ArrayList<String> getLanguages(boolean notify) {
        // Keeps only the 16 most recent entries: a list of 20 becomes a new list holding items 4
        // to 19. A null list is returned as is, and is also passed to the view when notify is set.
        ArrayList<String> languageList = AppPreferences.getRecentlyWatchedList();
        if (languageList != null) {
            // Keep only the last 16 entries
            if (languageList.size() > 16)
                languageList = new ArrayList<>(languageList.subList(languageList.size() - 16, languageList.size()));
        }
        if (notify)
            getView().showLanguageList(languageList);
        return languageList;
    }


    @Override
    public void refreshHomeData() {
        // Tile results go to showLanguageTiles; onNext casts each emission to an ArrayList, so a
        // result of any other type throws a ClassCastException.
        getDataService().getHomeTiles(AppPreferences.getDefaultLanguage())
            .subscribe(new rx.Subscriber() {
                public void onLoaded(ArrayList<HomeLanguageTiles> homeLanguageTiles) {
                    getView().showLanguageTiles(homeLanguageTiles);
                }

                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable throwable) {
                }

                @Override
                public void onNext(Object result) {
                    onLoaded((ArrayList) result);
                }
            });
    }

    @Override
    public void showLoading() {
        // Requests promoted content for the stored language and hands it to showPromotedContent.
        getDataService().getHomePromotions(AppPreferences.getDefaultLanguage())
            .subscribe(new rx.Subscriber() {
                public void onLoaded(ArrayList<PromotedContent> promotedContent) {
                    getView().showPromotedContent(promotedContent);
                }

                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable throwable) {
                }

                @Override
                public void onNext(Object result) {
                    onLoaded((ArrayList) result);
                }
            });
    }

    @Override
    public void showError() {

        // Requests the dynamic row for the stored language and hands it to showDynamicRow.
        getDataService().getHomeDynamicRow(AppPreferences.getDefaultLanguage())
            .subscribe(new rx.Subscriber() {
                public void onLoaded(HomeDynamicRow homeDynamicRow) {
                    getView().showDynamicRow(homeDynamicRow);
                }

                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable throwable) {
                }

                @Override
                public void onNext(Object result) {
                    onLoaded((HomeDynamicRow) result);
                }
            });

    }

    public HomeDataListener getView() {
        return view;
    }

    public FirebaseManager getDataService() {
        // Uses the injected service when one was given, otherwise the FirebaseManager singleton,
        // so a null constructor argument is tolerated.
        return dataService != null ? dataService : FirebaseManager.getInstance();
    }

}
