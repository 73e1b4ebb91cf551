/*
 * Package-private, immutable record of one cast entry: four strings set once by the constructor
 * and exposed through getters, with no setters.
 */
package com.gallebex.android.model.firebase;

class Cast {
  private String actor_pics_number;
  private String actor_cracker_number;
  private String actorName;
  private String type;


  /**
   * Arguments are stored in the order given, and the two number fields are kept as strings.
   */
  public Cast(String actor_pics_number, String actor_cracker_number, String actorName, String type) {
    this.actor_pics_number = actor_pics_number;
    this.actor_cracker_number = actor_cracker_number;
    this.actorName = actorName;
    this.type = type;
  }

  public String getActorName() {
    return actorName;
  }

  public String getActor_cracker_number() {
    return actor_cracker_number;
  }

  public String getActor_pics_number() {
    return actor_pics_number;
  }

  public String getType() {
    return type;
  }
}
