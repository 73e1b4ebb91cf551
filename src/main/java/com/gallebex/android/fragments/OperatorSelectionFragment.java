/*
 * Shows a tag list under a toolbar and reports which tag the user chose by its position. The tag
 * array and the page callback are static and set by newInstance, so each new instance replaces
 * them for every instance of the class. Tapping a tag records its position and shows the select
 * button. Tapping the button with a position recorded appends a marker to the stored user journey
 * and forwards the position to whichever listeners are set.
 */
package com.gallebex.android.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.gallebex.android.BaseFragment;
import com.gallebex.android.R;
import com.gallebex.android.callbacks.ItemActions;
import com.gallebex.android.callbacks.PageListener;
import com.gallebex.android.custom.ui.TagViewGroup;
import com.gallebex.android.prefs.AppPreferences;
import com.gallebex.android.utils.Log;

import java.util.Arrays;

public class OperatorSelectionFragment extends BaseFragment {

    public static String TAG2 = "com.gallebex.android.OPERATOR_SELECTION_FRAGMENT";

    private static ItemActions selectionListener;
    private static PageListener operatorCallback;
    /**
     * These are the default tags; newInstance replaces the array with the one it receives, and
     * that replacement stays in use for later views until the next newInstance call.
     */
    private static String OPERATORS[] = new String[]{"VODAFONE",
            "AIRCEL",
            "TATA DOCOMO",
            "IDEA",
            "RCOM",
            "TELENOR INDIA",
            "MTNL",
            "MTS INDIA",
            "JIO",
            "AIRTEL",
            "BSNL",
            "OTHER"};

    /**
     * -1 means no tag is chosen; the select button does nothing while it holds -1.
     */
    private Integer selectedIndex = -1;


    public static OperatorSelectionFragment newInstance(PageListener operatorCallback,String[] strings) {

        Bundle args = new Bundle();
        OperatorSelectionFragment fragment = new OperatorSelectionFragment();
        OperatorSelectionFragment.operatorCallback = operatorCallback;
        OPERATORS = strings;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getStatusBarHeight() {
        int statusBarHeight = 0;
        // Looks up the platform's status bar height dimension by name; if no such resource exists
        // the id is 0 and the height stays 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    @Override
    public void finishActivity() {
        getActivity().finish();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View operationSelectionView = inflater.inflate(R.layout.operator_selection_fragment, container, false);

        Toolbar toolbar = (Toolbar) operationSelectionView.findViewById(R.id.toolbar);

        // Top padding equal to the status bar height moves the toolbar's contents below the status
        // bar area.
        toolbar.setPadding(0,getStatusBarHeight(),0,0);

        operationSelectionView.findViewById(R.id.selectOperatorButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(selectedIndex != -1){
                    // The journey string grows by "/" plus a marker on each click, for example "A"
                    // becomes "A/OPERATER_SELECTION_CLICKED", and repeated clicks add it again.
                    AppPreferences.setUserJourney(AppPreferences.getUserJourney() + "/" + "OPERATER_SELECTION_CLICKED");
                    if (selectionListener != null) {
                        selectionListener.selectPosition(selectedIndex);
                    }
                    if (operatorCallback != null) {
                        operatorCallback.onPageChanged(selectedIndex);
                    }
                }
            }
        });

        final Button selectButton = (Button) operationSelectionView.findViewById(R.id.selectOperatorButton);

        TagViewGroup mTagGroup = (TagViewGroup) operationSelectionView.findViewById(R.id.tag_group);

        Log.e("Operator", "operaters :" + OPERATORS.length);
        mTagGroup.setTags(OPERATORS);
        mTagGroup.setOnTagClickListener(new TagViewGroup.OnTagClickListener() {
            @Override
            public void onTagClick(String tag) {
                Log.e("Tag Clicked:", tag+"clicked");

                // An empty tag hides the button and clears the selection.
                if (!tag.isEmpty()) {
                    selectButton.setVisibility(View.VISIBLE);
                    // The position is found by text, so if two tags are equal the first one's
                    // position is used; text not found in OPERATORS gives -1, which the button
                    // treats as no selection.
                    selectedIndex = Arrays.asList(OPERATORS).indexOf(tag);
                } else {
                    selectButton.setVisibility(View.GONE);
                    selectedIndex = -1;
                }
            }
        });


        return operationSelectionView;
    }
}
