/*
 * Adapts an RxJava Func7 callback by casting each of its seven untyped arguments to a list type
 * and handing all seven to FirebaseDataService.mergeFetchedData, whose result is returned
 * unchanged.
 */
package com.gallebex.android.services;

import rx.functions.Func7;

import java.util.ArrayList;
import java.util.List;

// Passes the seven fetched data sets on to FirebaseDataService for merging
final class DataMergeFunction implements Func7 {

  /**
   * One shared instance is enough because the function keeps no state between calls.
   */
  private static final DataMergeFunction INSTANCE = new DataMergeFunction();

  private DataMergeFunction() {
  }

  public static Func7 getInstance() {
    return INSTANCE;
  }

  @Override
  public Object call(Object mvList, Object genreList, Object genreToMvListMappings, Object subGenreList, Object auIndMvListMap, Object directors, Object tvSeries) {
    // Each cast throws ClassCastException if the caller supplies a value of another type.
    return FirebaseDataService.mergeFetchedData((ArrayList) mvList, (ArrayList) genreList, (ArrayList) genreToMvListMappings, (List) subGenreList, (ArrayList) auIndMvListMap,
            (List) directors, (List) tvSeries);


  }
}
