package com.gallebex.android.services;

import e.c.h;

import java.util.ArrayList;
import java.util.List;

// Passes the seven fetched data sets on to FirebaseDataService for merging
final class DataMergeFunction implements h {

  private static final DataMergeFunction INSTANCE = new DataMergeFunction();

  private DataMergeFunction() {
  }

  public static h getInstance() {
    return INSTANCE;
  }

  @Override
  public Object a(Object mvList, Object genreList, Object genreToMvListMappings, Object subGenreList, Object auIndMvListMap, Object directors, Object tvSeries) {
    return FirebaseDataService.lambda$fetchData$0((ArrayList) mvList, (ArrayList) genreList, (ArrayList) genreToMvListMappings, (List) subGenreList, (ArrayList) auIndMvListMap,
            (List) directors, (List) tvSeries);


  }
}
