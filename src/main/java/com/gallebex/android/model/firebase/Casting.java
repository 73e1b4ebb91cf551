/*
 * Firebase record with one string field filled from the key of the same name; any other keys are
 * ignored when reading.
 */
package com.gallebex.android.model.firebase;

import com.google.firebase.database.IgnoreExtraProperties;
import com.google.firebase.database.PropertyName;

@IgnoreExtraProperties
public class Casting {

    @PropertyName("getAesPlayBackUrl")
    public String getAesPlayBackUrl;

}
