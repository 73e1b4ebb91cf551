/*
 * Dynamic rows for one language read from Firebase: a language string and a possibly null list of
 * HomeDynamicRowList entries from the rows key; unknown keys are ignored.
 */
package com.gallebex.android.model.firebase;

import android.support.annotation.Nullable;

import com.gallebex.android.utils.GsonUtils;
import com.google.firebase.database.IgnoreExtraProperties;
import com.google.firebase.database.PropertyName;

import java.util.ArrayList;

@IgnoreExtraProperties
public class HomeDynamicRow  {

    @PropertyName("language")
    public String language;

    @PropertyName("rows")
    @Nullable
    public ArrayList<HomeDynamicRowList> dynamicRowLists;

    @Override
    public String toString() {
        return GsonUtils.convertToJSON(this);
    }
}
