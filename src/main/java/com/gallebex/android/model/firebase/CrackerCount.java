/*
 * Serializable pair of an id string and a long count; the no-argument constructor leaves them null
 * and zero, and the other sets both.
 */
package com.gallebex.android.model.firebase;

import com.gallebex.android.utils.GsonUtils;

import java.io.Serializable;

public class CrackerCount implements Serializable {

  public String id;
  public long count;

  public CrackerCount() {
  }

  public CrackerCount(long count, String id) {
    this.count = count;
    this.id = id;
  }

  @Override
  public String toString() {
    return GsonUtils.convertToJSON(this);
  }
}
