/*
 * Job record mapped by property names: a title, a max_count and a list of InAppSchedulerConfig
 * events. Its fields are public and unknown keys are ignored.
 */
package com.gallebex.android.model;

import com.gallebex.android.model.firebase.InAppSchedulerConfig;
import com.google.firebase.database.IgnoreExtraProperties;
import com.google.firebase.database.PropertyName;

import java.util.List;

@IgnoreExtraProperties
public class InAppJob {

    @PropertyName("jobTitle")
    public String jobTitle;

    @PropertyName("max_count")
    public int max_count;

    @PropertyName("events")
    public List<InAppSchedulerConfig> events;

}
