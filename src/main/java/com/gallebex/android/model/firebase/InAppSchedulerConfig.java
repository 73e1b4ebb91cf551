/*
 * Firebase record with an int id, a title, message, image URL, two long times, a reset flag and a
 * payload page, with unknown keys ignored.
 */
package com.gallebex.android.model.firebase;

import com.google.firebase.database.IgnoreExtraProperties;
import com.google.firebase.database.PropertyName;

@IgnoreExtraProperties
public class InAppSchedulerConfig {

  @PropertyName("id")
  public int id;
  @PropertyName("eventTitle")
  public String eventTitle;
  @PropertyName("message")
  public String message;
  @PropertyName("imageurl")
  public String imageUrl;
  /**
   * Read from the hours key, while eventEndTime comes from endhours.
   */
  @PropertyName("hours")
  public long eventTime;
  @PropertyName("endhours")
  public long eventEndTime;
  @PropertyName("reset")
  public boolean reset;
  @PropertyName("payloadPage")
  public String payloadPage;

}
