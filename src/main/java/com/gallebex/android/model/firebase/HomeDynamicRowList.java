/*
 * One row inside a HomeDynamicRow: a label from rowLabel and a possibly null list of id strings
 * from the ids key; unknown keys are skipped on read.
 */
package com.gallebex.android.model.firebase;

import android.support.annotation.Nullable;

import com.gallebex.android.utils.GsonUtils;
import com.google.firebase.database.IgnoreExtraProperties;
import com.google.firebase.database.PropertyName;

import java.util.ArrayList;

@IgnoreExtraProperties
public class HomeDynamicRowList {

    @PropertyName("rowLabel")
    public String rowLabel;

    @PropertyName("ids")
    @Nullable
    public ArrayList<String> Ids;

    @Override
    public String toString() {
        return GsonUtils.convertToJSON(this);
    }
}
