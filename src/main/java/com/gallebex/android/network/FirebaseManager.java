/*
 * Wraps reads and writes on a realtime database tree in RxJava Observables for catalogue listings,
 * home-screen content, user profiles and local movies, country and operator lookups, and
 * view-count records. Most public methods are thin Observable.create wrappers that hand the
 * subscriber to a package-private fetch method, which attaches a value listener to a node or query
 * and turns the returned snapshot into onNext and onCompleted calls. Every path hangs off the one
 * root reference built in the constructor and shared through a lazily created singleton. One-shot
 * reads use addListenerForSingleValueEvent, while others use addValueEventListener, which stays
 * attached and runs its callback again whenever the node changes. Language filtering is mostly
 * done on the client with case-insensitive comparisons after a whole listing has been downloaded.
 */
package com.gallebex.android.network;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.gallebex.android.model.DownloadState;
import com.gallebex.android.model.InAppJob;
import com.gallebex.android.model.LocalMovie;
import com.gallebex.android.model.firebase.Casting;
import com.gallebex.android.model.firebase.ComingSoonTrending;
import com.gallebex.android.model.firebase.CountryCode;
import com.gallebex.android.model.firebase.CountryOperator;
import com.gallebex.android.model.firebase.CrackerCount;
import com.gallebex.android.model.firebase.GenreLanguageList;
import com.gallebex.android.model.firebase.HomeDynamicRow;
import com.gallebex.android.model.firebase.HomeLanguageTiles;
import com.gallebex.android.model.firebase.HomeTiles;
import com.gallebex.android.model.firebase.Movie;
import com.gallebex.android.model.firebase.MovieGenre;
import com.gallebex.android.model.firebase.MovieIndex;
import com.gallebex.android.model.firebase.PartnerAdvertise;
import com.gallebex.android.model.firebase.PartnerList;
import com.gallebex.android.model.firebase.PromotedContent;
import com.gallebex.android.model.firebase.Scene;
import com.gallebex.android.model.firebase.SceneLanguageList;
import com.gallebex.android.model.firebase.SceneSubGenres;
import com.gallebex.android.model.firebase.ScenesGenre;
import com.gallebex.android.model.firebase.Song;
import com.gallebex.android.model.firebase.SongLanguageList;
import com.gallebex.android.model.firebase.SongSubGenres;
import com.gallebex.android.model.firebase.SongsGenre;
import com.gallebex.android.model.firebase.Star;
import com.gallebex.android.model.firebase.StarLanguageList;
import com.gallebex.android.model.firebase.SupportedLanguages;
import com.gallebex.android.model.firebase.UserAccount;
import com.gallebex.android.model.firebase.UserProfiles;
import com.gallebex.android.prefs.AppPreferences;
import com.gallebex.android.utils.Log;
import com.gallebex.android.utils.Ratings;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * The shared instance comes from getInstance, but the constructor is public, so any extra instance
 * built with new gets its own root reference to the same database.
 */
public class FirebaseManager {
	// constants
	private static final String TAG = FirebaseManager.class.getSimpleName();

	// singleton
	private static FirebaseManager instance;

	/**
	 * Root reference that every query and write in this class starts from; it is set once in the
	 * constructor and never reassigned, so all child paths below are relative to the same database
	 * root.
	 */
	private DatabaseReference databaseReference;

	public FirebaseManager() {
		// Uses the default database instance; getReferenceFromUrl expects the URL to belong to
		// that same database and throws a DatabaseException if it does not.
		FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
		databaseReference = firebaseDatabase
				.getReferenceFromUrl("https://streaming-db.example/");
		Log.i(TAG, "mDatabaseReference: " + databaseReference.toString());
	}

	/**
	 * Builds the shared instance on the first call and returns that same object on every later
	 * call, so all callers share one root reference.
	 */
	public static FirebaseManager getInstance() {
		if (instance == null) {
			instance = new FirebaseManager();
		}
		return instance;
	}

	/**
	 * Deferred: no query runs until something subscribes, and each new subscription starts a fresh
	 * query through fetchProductPack.
	 */
	public Observable<String> getProductPack(int productCode) {
		return Observable.create(subscriber -> fetchProductPack(productCode, subscriber));
	}

	/**
	 * Finds product-mapping entries whose id child equals productCode and emits the pack value of
	 * each one as a string, so several matching entries give several emissions before completion.
	 */
	void fetchProductPack(final int productCode,
			final Subscriber observer) {
		// equalTo with an int matches only numeric id values; an id stored as the string "5" is a
		// different type in the database and does not match the number 5.
		Query query = databaseReference.child("v2/productMapping").orderByChild(
				"id").equalTo(productCode);
		// keepSynced keeps this query's result cached locally and up to date, so later reads of
		// the same mapping can be answered from the cache.
		query.keepSynced(true);
		// Persistent listener: it stays attached after the first callback, so a later change under
		// the product mapping runs onDataChange again for the same subscriber.
		query.addValueEventListener(new ValueEventListener() {
			@Override
			public void onCancelled(DatabaseError databaseError) {
				Log.i(TAG, "The read failed: " + databaseError.getMessage());
				// A cancelled read completes without any value or error, so the subscriber sees an
				// empty stream and cannot tell it apart from a mapping with no pack.
				observer.onCompleted();
			}

			@Override
			public void onDataChange(DataSnapshot dataSnapshot) {
				Log.i(TAG, "There are " + dataSnapshot.getChildrenCount()
						+ "Product Mappings");
				// Entries without a pack child are skipped, so a match that lacks pack emits
				// nothing and just completes; only a result with no children at all emits null
				// before completion.
				if (dataSnapshot.hasChildren()) {
					for (DataSnapshot product : dataSnapshot.getChildren()) {
						if (product.child("pack").getValue() != null)
							observer.onNext(product.child("pack").getValue()
									.toString());
					}
				} else {
					observer.onNext(null);
				}
				observer.onCompleted();
			}
		});
	}

	/**
	 * Stores one rating per user under userRating, keyed by the stored msisdn, so a second
	 * submission replaces the first; nothing is returned and no completion is reported.
	 */
	public void submitRating(int rating, String feedback) {
		Ratings ratings = new Ratings();
		ratings.setFeedback(feedback);
		ratings.setRating(rating);
		String userId = AppPreferences.getMsisdn();
		// When no msisdn is stored the rating is dropped without a write.
		if (!TextUtils.isEmpty(userId))
			databaseReference.child("userRating").child(userId)
					.setValue(ratings);
	}

	/**
	 * Deferred wrapper: the log line runs when the Observable is built, while the database read
	 * runs only on subscription.
	 */
	public Observable<Movie> getMovieById(String movieId) {
		Log.i(TAG, "fetchMovieById(" + movieId + ")");
		return Observable.create(subscriber -> fetchMovieById(movieId, subscriber));
	}

	/**
	 * Reads one movie node once. An empty id emits an error; a node with no contentId, or one that
	 * maps to null, completes with no value, so that movie drops out of lists built by
	 * fetchMoviesByIds.
	 */
	void fetchMovieById(String movieId, final Subscriber observer) {
		if (TextUtils.isEmpty(movieId)) {
			observer.onError(new NullPointerException("movieId is null"));
			observer.onCompleted();
		} else {
			databaseReference.child("v2/movies").child(movieId)
					.addListenerForSingleValueEvent(new ValueEventListener() {
						@Override
						public void onCancelled(DatabaseError databaseError) {
							observer.onError(databaseError.toException());
							observer.onCompleted();
						}

						@Override
						public void onDataChange(DataSnapshot dataSnapshot) {
							Movie movie = null;
							// A node only counts as a movie when it has a contentId child; a path
							// that does not exist gives an empty snapshot, which fails this check.
							if (dataSnapshot.hasChild("contentId")) {
								movie = dataSnapshot.getValue(Movie.class);
							}
							if (movie == null) {
								Log.i(TAG,
										"onDataChange: movie=null. Calling onError");
							} else {
								observer.onNext(movie);
							}
							observer.onCompleted();
						}
					});
		}
	}

	/**
	 * flatMap subscribes to every per-id lookup at once and merges results as callbacks arrive, so
	 * the list order follows arrival order, not input order; toList emits once after all lookups
	 * finish. Missing movies add nothing, so 3 ids with one missing give a list of 2, and any
	 * lookup error fails the whole list.
	 */
	public Observable<List<Movie>> fetchMoviesByIds(
			@NonNull List<String> moviesIds) {
		return Observable.from(moviesIds)
				.flatMap(this::getMovieById).toList();
	}

	/**
	 * Same merge as fetchMoviesByIds, but getSceneById emits null for an empty id instead of an
	 * error, so such ids add a null entry to the list rather than failing it.
	 */
	public Observable<List<Scene>> fetchScenesByIds(List<String> sceneIds) {
		return Observable.from(sceneIds)
				.flatMap(this::getSceneById).toList();
	}

	/**
	 * Works like fetchScenesByIds: empty ids add a null entry and ids with no stored song add
	 * nothing.
	 */
	public Observable<List<Song>> fetchSongsByIds(List<String> songIds) {
		return Observable.from(songIds)
				.flatMap(this::getSongById).toList();
	}

	/**
	 * getStarById emits only stars that have a portrait poster and a language entry with movies,
	 * so other stars are left out; a cancelled read in any lookup fails the whole list.
	 */
	public Observable<List<Star>> fetchStarsByIds(List<String> starIds) {
		return Observable.from(starIds)
				.flatMap(this::getStarById).toList();
	}

	/**
	 * Downloads the whole movie genre listing once and keeps each genre that has an entry for
	 * languageName, compared ignoring case, with non-null content ids.
	 */
	public Observable<ArrayList<MovieGenre>> getMovieGenres(
			final String languageName) {
		// Anonymous OnSubscribe instead of a lambda; the listener captures the subscriber and
		// emits into it from the database callback.
		return Observable.create(new Observable.OnSubscribe<ArrayList<MovieGenre>>() {
			@Override
			public void call(Subscriber<? super ArrayList<MovieGenre>> subscriber) {
				// Local copy shadows the field and refers to the same root reference.
				DatabaseReference databaseReference = FirebaseManager.this.databaseReference;
				DatabaseReference movieGenres = databaseReference
						.child("v2/movieGenreListing");
				// Keeps the genre listing cached locally so repeated screens can read it without
				// waiting on the network.
				movieGenres.keepSynced(true);
				movieGenres
						.addListenerForSingleValueEvent(new ValueEventListener() {
							@Override
							public void onCancelled(DatabaseError databaseError) {
								Log.e(TAG,
										"[Fetch All Movie] onCancelled:",
										databaseError.toException());
								subscriber.onCompleted();
							}

							@Override
							public void onDataChange(DataSnapshot dataSnapshot) {
								// With an empty listing only onCompleted is called, so subscribers
								// receive no list at all rather than an empty one.
								if (dataSnapshot.hasChildren()) {
									ArrayList<MovieGenre> movieGenreList = new ArrayList<>(
											(int) dataSnapshot.getChildrenCount());
									for (DataSnapshot postSnapShot : dataSnapshot
											.getChildren()) {
										MovieGenre movieGenre = postSnapShot
												.getValue(MovieGenre.class);
										if (movieGenre != null) {
											// Each genre needs a non-null languages list whose
											// entries have a languageName. There is no break here,
											// so a genre with two entries for the same language
											// name is added twice.
											for (GenreLanguageList languageList : movieGenre.languages) {
												if (languageList.languageName
														.equalsIgnoreCase(languageName)
														&& languageList
														.getContentIds() != null) {
													movieGenreList
															.add(movieGenre);
												}
											}
										}
									}
									subscriber.onNext(movieGenreList);
								}
								subscriber.onCompleted();

							}

						});

			}
		});
	}

	/**
	 * Same pass as getMovieGenres over the scene genre listing, but a language entry only counts
	 * when one of its subgenres has scene ids.
	 */
	public Observable<ArrayList<ScenesGenre>> getSceneGenres(
			final String languageName) {
		return Observable.create(new Observable.OnSubscribe<ArrayList<ScenesGenre>>() {
			@Override
			public void call(Subscriber<? super ArrayList<ScenesGenre>> subscriber) {
				DatabaseReference databaseReference = FirebaseManager.this.databaseReference;
				DatabaseReference sceneGenres = databaseReference
						.child("v2/scenesGenreListing");
				sceneGenres.keepSynced(true);
				sceneGenres
						.addListenerForSingleValueEvent(new ValueEventListener() {
							@Override
							public void onCancelled(DatabaseError databaseError) {
								Log.e(TAG,
										"[Fetch All Movie] onCancelled:",
										databaseError.toException());
								subscriber.onCompleted();
							}

							@Override
							public void onDataChange(DataSnapshot dataSnapshot) {
								if (dataSnapshot.hasChildren()) {
									// Presized to the number of genres, the largest size possible
									// when each genre is added at most once.
									ArrayList<ScenesGenre> movieGenreList = new ArrayList<>(
											(int) dataSnapshot.getChildrenCount());
									for (DataSnapshot postSnapShot : dataSnapshot
											.getChildren()) {
										ScenesGenre movieGenre = postSnapShot
												.getValue(ScenesGenre.class);
										if (movieGenre != null) {
											for (SceneLanguageList languageList : movieGenre.languages) {
												if (languageList.languageName
														.equalsIgnoreCase(languageName)
														&& languageList.subgenre != null) {
													for (SceneSubGenres subGenre : languageList.subgenre) {
														if (subGenre
																.getSceneIDs() != null) {
															movieGenreList
																	.add(movieGenre);
															// break leaves only the subgenre loop; the outer
															// language loop keeps going, so another matching
															// entry for the same language can add the genre
															// again.
															break;
														}
													}
												}
											}
										}
									}
									subscriber.onNext(movieGenreList);
								}
								subscriber.onCompleted();

							}

						});
			}
		});
	}

	public Observable<ArrayList<SongsGenre>> getSongGenres(
			final String languageName) {
		// Delegates to fetchSongGenres, which applies the same subgenre rule as getSceneGenres
		// using song ids.
		return Observable.create(subscriber -> fetchSongGenres(languageName, subscriber));
	}

	public Observable<List<SupportedLanguages>> getSupportedLanguages(Context context) {
		// The method reference hands the subscriber straight to fetchSupportedLanguages, which
		// emits the full list without filtering.
		return Observable.create(this::fetchSupportedLanguages);
	}

	public Observable<List<Star>> fetchStarsPage(Context context, final int count) {
		// Emits the stars flagged Yes that also have movies in the stored default language; see
		// fetchYesStars for the exact filter.
		return Observable.create(this::fetchYesStars);
	}

	public Observable<ArrayList<MovieIndex>> getMovieIndexes(Context context,
			final String languageName) {
		// Emits the movie index groups stored under the given language key; the language name
		// becomes part of the database path.
		return Observable.create(subscriber -> fetchMovieIndexesByLanguage(languageName, subscriber));
	}

	public Observable<ArrayList<String>> fetchContentIds(Context context,
			final String languageName, final int count) {
		// A count of -1 means every matching movie; any other count limits the query to that many
		// matches before the ids are reversed.
		return Observable.create(subscriber -> fetchMoviesByLanguage(count, languageName, subscriber));
	}

	public Observable<ArrayList<String>> getCountryDialCodes() {
		Log.d(TAG, "FirebaseManager ");
		// Emits one list of "dial code (country code)" strings for every country entry; see
		// fetchCountryDialCodes.
		return Observable.create(this::fetchCountryDialCodes);
	}

	public Observable<InAppJob> getInAppJobs(Context context) {
		// Emits an InAppJob each time the jobs node changes, since the listener in fetchJobs is
		// persistent.
		return Observable.create(this::fetchJobs);
	}

	/**
	 * The work here is a write: filmzSource is stored as CRACKER_COUNT under the user's msisdn
	 * alias, and true is emitted once the node reports data.
	 */
	public Observable<Boolean> isDownloadAllowed(Integer filmzSource) {
		String userId = AppPreferences.getMsisdnAlias();
		return Observable.create(subscriber -> setUserCrackerCount(userId, filmzSource, subscriber));
	}

	public Observable<List<CountryOperator>> getOperatorsByCountry(String countryCode) {
		// Emits every operator stored for the country as one list; see fetchOperatorsByCountry for
		// how keys and values map.
		return Observable.create(subscriber -> fetchOperatorsByCountry(countryCode, subscriber));
	}

	public Observable<CountryCode> getCountryByDialCode(String countryDialCode) {
		Log.i(TAG, "getCountryDetailByDialCode(" + countryDialCode + ")");
		// countryDialCode is expected without a leading plus; fetchCountryByDialCode adds it
		// before querying.
		return Observable.create(subscriber -> fetchCountryByDialCode(countryDialCode, subscriber));
	}

	public Observable<ArrayList<PromotedContent>> getHomePromotions(
			final String languageName) {
		// Emits the home promotions for one language; fetchHomePromotions stops at the first
		// match, so the list holds at most one item.
		return Observable.create(subscriber -> fetchHomePromotions(languageName, subscriber));
	}

	public Observable<ArrayList<HomeLanguageTiles>> getHomeTiles(
			final String languageName) {
		// Emits every tile from the home tile entries whose language matches.
		return Observable.create(subscriber -> fetchHomeTiles(languageName, subscriber));
	}

	public Observable<ArrayList<PartnerAdvertise>> getPartners(Context context,
			final String languageName) {
		// Emits at most one partner advert per partner group, tagged with the group's type.
		return Observable.create(subscriber -> fetchPartners(languageName, subscriber));
	}

	public Observable<ArrayList<PromotedContent>> getComingSoonTrending(
			final String languageName) {
		// Emits at most one promoted item per coming-soon or trending group, tagged with the
		// group's type.
		return Observable.create(subscriber -> fetchComingSoonTrending(languageName, subscriber));
	}

	public Observable<List<Song>> getSongsByLanguage(Context context, final String languageName, final int count) {
		// count follows the same rule as fetchContentIds: -1 for all matches, otherwise a positive
		// limit.
		return Observable.create(subscriber -> fetchSongsByLanguage(count, languageName, subscriber));
	}

	public Observable<List<Scene>> getScenesByLanguage(Context context, final String languageName,
			final int count) {
		// Same count rule as getSongsByLanguage, applied to scenes.
		return Observable.create(subscriber -> fetchScenesByLanguage(count, languageName, subscriber));
	}

	public Observable<Casting> getCastingConfig() {
		// Emits whatever the casting settings node maps to, re-emitting on later changes because
		// the listener in fetchCastingConfig stays attached.
		return Observable.create(this::fetchCastingConfig);
	}

	/**
	 * Writes the LocalMovie under users/<profile>/localMovies/<movieId>, then listens on the whole
	 * localMovies node; its first callback emits true and completes. The database raises local
	 * events for a write right away, so this callback can run before the server confirms the
	 * write.
	 */
	public Observable<Boolean> saveLocalMovie(final String userProfileId,
			final LocalMovie localMovie) {
		return Observable.create(new Observable.OnSubscribe<Boolean>() {
			@Override
			public void call(Subscriber<? super Boolean> subscriber) {
				DatabaseReference localMovieReference = databaseReference
						.child("users").child(userProfileId)
						.child("localMovies");
				// Keeping localMovies synced lets the saved entry stay available from the local
				// cache.
				localMovieReference.keepSynced(true);
				// The movie id from the object becomes the child key, so saving another LocalMovie
				// with the same id replaces the earlier entry.
				localMovieReference.child(localMovie.getMovieId()).setValue(
						localMovie);
				localMovieReference
						.addValueEventListener(new ValueEventListener() {
							@Override
							public void onCancelled(DatabaseError databaseError) {
								Log.d(TAG, "Error in local movie storing: "
										+ databaseError.toString());
								// Cancellation reports false without completing the stream.
								subscriber.onNext(false);
							}

							@Override
							public void onDataChange(DataSnapshot dataSnapshot) {
								subscriber.onNext(true);
								subscriber.onCompleted();
							}
						});
			}
		});
	}

	public Observable<Boolean> updateUserAccount(final String userProfileId,
			final UserAccount userAccount) {
		// Reads the stored profiles, swaps in or appends this account, and writes them back; see
		// updateAccountInProfiles.
		return Observable.create(subscriber -> updateAccountInProfiles(userProfileId, userAccount, subscriber));
	}

	/**
	 * Replaces the whole userProfiles node with the given object, so any stored field or account
	 * missing from userProfiles is gone after the write; true is emitted on the first callback.
	 */
	public Observable<Boolean> saveUserProfiles(final String userProfileId,
			final UserProfiles userProfiles) {
		return Observable.create(new Observable.OnSubscribe<Boolean>() {
			@Override
			public void call(Subscriber<? super Boolean> subscriber) {
				DatabaseReference localMovieReference = databaseReference
						.child("users").child(userProfileId)
						.child("userProfiles");
				localMovieReference.setValue(userProfiles);
				localMovieReference
						.addValueEventListener(new ValueEventListener() {
							@Override
							public void onCancelled(DatabaseError databaseError) {
								Log.d(TAG, "Error in local movie storing: "
										+ databaseError.toString());
								subscriber.onNext(false);
							}

							@Override
							public void onDataChange(DataSnapshot dataSnapshot) {
								subscriber.onNext(true);
								subscriber.onCompleted();
							}
						});
			}
		});
	}

	public Observable<Integer> getUserCrackerCount(String userProfileId) {
		// Emits the stored count or null when none exists; see fetchUserCrackerCount.
		return Observable.create(subscriber -> fetchUserCrackerCount(userProfileId, subscriber));
	}

	/**
	 * Single read of one local movie; a missing node emits null and then completes, and
	 * updateLocalMovieStatus relies on that null to skip updating.
	 */
	public Observable<LocalMovie> fetchLocalMovie(final String userProfileId,
			final String movieId) {
		return Observable.create(new Observable.OnSubscribe<LocalMovie>() {
			@Override
			public void call(Subscriber<? super LocalMovie> subscriber) {
				databaseReference.child("users").child(userProfileId).child("localMovies")
						.child(movieId)
						.addListenerForSingleValueEvent(new ValueEventListener() {
							@Override
							public void onCancelled(DatabaseError databaseError) {
								subscriber.onError(databaseError.toException());
								subscriber.onCompleted();
							}

							@Override
							public void onDataChange(DataSnapshot dataSnapshot) {
								LocalMovie localMovie = dataSnapshot
										.getValue(LocalMovie.class);
								if (localMovie != null) {
									subscriber.onNext(localMovie);
								} else {
									subscriber.onNext(null);
								}
								subscriber.onCompleted();
							}
						});
			}
		});
	}

	/**
	 * Persistent listener on the profile's localMovies: each callback emits the full current list,
	 * or null when the node has no children.
	 */
	public Observable<List<LocalMovie>> getLocalMovies(final String userProfileId) {
		return Observable.create(new Observable.OnSubscribe<List<LocalMovie>>() {
			@Override
			public void call(Subscriber<? super List<LocalMovie>> subscriber) {
				DatabaseReference localMovies = databaseReference.child("users").child(userProfileId)
						.child("localMovies");
				localMovies.keepSynced(true);
				localMovies.addValueEventListener(new ValueEventListener() {
					@Override
					public void onCancelled(DatabaseError databaseError) {
						// Cancellation only logs; the stream gets neither an error nor completion.
						Log.e(TAG,
								"[fetch All LocalMovies] onCancelled:"
										+ databaseError);
					}

					@Override
					public void onDataChange(DataSnapshot dataSnapshot) {
						if (dataSnapshot.hasChildren()) {
							List<LocalMovie> localMovieList = new ArrayList<>((int) dataSnapshot
									.getChildrenCount());
							// The list follows the snapshot's child order, which for a plain
							// reference is by key, so entries come sorted by movie id.
							for (DataSnapshot postSnapShot : dataSnapshot
									.getChildren()) {
								localMovieList.add(postSnapShot.getValue(LocalMovie.class));
							}
							subscriber.onNext(localMovieList);
						} else {
							subscriber.onNext(null);
						}
						subscriber.onCompleted();
					}
				});
			}
		});
	}

	/**
	 * -1 for downloadStatus or downloadPercent, and null or empty strings for the URL and path,
	 * leave those fields as they are; see updateLocalMovieStatus.
	 */
	public Observable<Boolean> updateMovie(final String userProfileId,
			final String movieId, final int downloadStatus,
			final int downloadPercent, final String playbackURL,
			final String movieDirectoryPath) {
		Log.d(TAG, "UPDATE MOVIE: " + movieId);
		return Observable.create(subscriber -> updateLocalMovieStatus(userProfileId, movieId,
				downloadStatus, downloadPercent, playbackURL, movieDirectoryPath, subscriber));
	}

	public Observable<Boolean> deleteLocalMovie(String userProfileId,
			String movieId) {
		// The argument order changes here: removeLocalMovie takes movieId first and the profile id
		// second.
		return Observable.create(subscriber -> removeLocalMovie(movieId, userProfileId, subscriber));
	}

	/**
	 * Persistent query for the profile's local movies whose downloadStatus equals the ordinal of
	 * DownloadState.DOWNLOADED; each change to a matching entry emits the full list again, or null
	 * when none match.
	 */
	public Observable<List<LocalMovie>> getDownloadedMovies(final String userProfileId) {
		return Observable.create(new Observable.OnSubscribe<List<LocalMovie>>() {
			@Override
			public void call(Subscriber<? super List<LocalMovie>> subscriber) {
				DatabaseReference database = databaseReference.child("users").child(userProfileId)
						.child("localMovies");
				database.keepSynced(true);
				// Matching depends on stored statuses using the same ordinal numbering, so
				// reordering the DownloadState constants would change which entries match.
				Query toFetchDownloads = database.orderByChild("downloadStatus").equalTo(
						DownloadState.DOWNLOADED.ordinal());
				Log.i(TAG,
						"fetchAllMoviesDownload : " + database.toString());
				toFetchDownloads.addValueEventListener(new ValueEventListener() {
					@Override
					public void onCancelled(DatabaseError databaseError) {
						Log.e(TAG,
								"[fetch All LocalMovies] onCancelled:"
										+ databaseError);
						// Unlike getLocalMovies, a cancelled query here reaches the subscriber as
						// an error.
						subscriber.onError(databaseError.toException());
					}

					@Override
					public void onDataChange(DataSnapshot dataSnapshot) {
						if (dataSnapshot.hasChildren()) {
							List<LocalMovie> localMovieList = new ArrayList<>((int) dataSnapshot
									.getChildrenCount());
							for (DataSnapshot postSnapShot : dataSnapshot
									.getChildren()) {
								localMovieList.add(postSnapShot.getValue(LocalMovie.class));
							}
							subscriber.onNext(localMovieList);
						} else {
							subscriber.onNext(null);
						}
						subscriber.onCompleted();
					}
				});
			}
		});
	}

	public Observable<Long> getPlaybackCrackerTime() {
		// Emits the configured playback time value from global settings; see
		// fetchPlaybackCrackerTime.
		return Observable.create(this::fetchPlaybackCrackerTime);
	}

	public Observable<Boolean> isDownloadInTrialAllowed() {
		// Emits the trial-download flag from global settings; see fetchDownloadInTrialFlag.
		return Observable.create(this::fetchDownloadInTrialFlag);
	}

	/**
	 * isMovie is used as a path segment: when it equals "movies" the record goes under
	 * viewCountListing/movies/<movieId>/<counter.id>, and for any other value it goes under
	 * viewCountListing/<value>/<counter.id> with movieId unused. isMovie and counter must be
	 * non-null.
	 */
	public Observable<Boolean> saveCrackerCount(final String movieId,
			final String isMovie, final CrackerCount counter) {
		Log.d(TAG, "Cracker ..." + counter.toString());
		return Observable.create(new Observable.OnSubscribe<Boolean>() {
			@Override
			public void call(Subscriber<? super Boolean> subscriber) {
				DatabaseReference cracker;
				if (isMovie.equals("movies"))
					cracker = databaseReference.child("v2/viewCountListing")
							.child(isMovie).child(movieId).child(counter.id);
				else
					cracker = databaseReference.child("v2/viewCountListing")
							.child(isMovie).child(counter.id);
				// setValue replaces the whole record at that path with the fields of counter.
				cracker.setValue(counter);
				// The first callback, which can come from the local write before the server
				// confirms it, emits true and completes.
				cracker.addValueEventListener(new ValueEventListener() {
					@Override
					public void onCancelled(DatabaseError databaseError) {

					}

					@Override
					public void onDataChange(DataSnapshot dataSnapshot) {
						subscriber.onNext(true);
						subscriber.onCompleted();
					}
				});

			}
		});
	}

	public Observable<CrackerCount> fetchCrackerCountByMovie(String movieId,
			String isMovie, String contentId) {
		// The private overload takes (type, movieId, contentId), so the path mirrors
		// saveCrackerCount: viewCountListing/movies/<movieId>/<contentId> for "movies", otherwise
		// viewCountListing/<type>/<contentId>.
		return Observable.create(subscriber -> fetchCrackerCountByMovie(isMovie, movieId, contentId, subscriber));
	}

	/**
	 * Emits the playback cracker time from the global settings.
	 *
	 * @param observer
	 */
	void fetchPlaybackCrackerTime(final Subscriber observer) {
		// The cast needs the stored value to be a whole number, which the database returns as
		// Long; a fractional value would come back as a Double, and a missing setting gives null.
		DatabaseReference crackerTime = databaseReference
				.child("globalSettings").child("playbackCrackerTime");
		crackerTime.keepSynced(true);
		crackerTime.addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onCancelled(DatabaseError databaseError) {
			}

			@Override
			public void onDataChange(DataSnapshot dataSnapshot) {
				if (dataSnapshot != null) {
					Long crcakerTime = (Long) dataSnapshot.getValue();
					Log.e(TAG, "crcakerTime :" + crcakerTime);
					observer.onNext(crcakerTime);
				} else {
					observer.onError(new Throwable("Error"));
				}
			}
		});
	}

	/**
	 * It consumes , the Download In Trial flag and pass it on
	 * 
	 * @param observer
	 */
	void fetchDownloadInTrialFlag(final Subscriber observer) {
		// The cast needs the setting to be stored as a boolean; when the setting is absent, null
		// is emitted.
		DatabaseReference downloadAllowFlag = databaseReference
				.child("globalSettings").child("androidDownloadInTrial");
		downloadAllowFlag.keepSynced(true);
		downloadAllowFlag.addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onCancelled(DatabaseError databaseError) {
			}

			@Override
			public void onDataChange(DataSnapshot dataSnapshot) {
				if (dataSnapshot != null) {
					Boolean permission = (Boolean) dataSnapshot.getValue();
					Log.e(TAG, "permission :" + permission);
					observer.onNext(permission);
				} else {
					observer.onError(new Throwable("Error"));
				}
			}
		});
	}

	/**
	 * It consumes Coming Soon and Trending content from Firebase and pass it on
	 * accordingly
	 * 
	 * @param languageName
	 * @param observer
	 */
	void fetchComingSoonTrending(final String languageName,
			final Subscriber observer) {
		// Each child of promotedContent is a ComingSoonTrending group; from each group the first
		// language entry matching languageName, ignoring case, is kept, so the result holds at
		// most one item per group. Every language entry needs a non-null language.
		DatabaseReference comingSoonTrending = databaseReference
				.child("v2/promotedContent");
		comingSoonTrending.keepSynced(true);
		comingSoonTrending.addValueEventListener(new ValueEventListener() {
			@Override
			public void onCancelled(DatabaseError databaseError) {
				Log.e(TAG,
						"promoted content fetch onCancelled:",
						databaseError.toException());
				observer.onCompleted();
			}

			@Override
			public void onDataChange(DataSnapshot dataSnapshot) {
				// An empty node still gets an empty list before completion, unlike the genre
				// fetches, which emit nothing in that case.
				ArrayList<PromotedContent> promotedContentList = new ArrayList<>();
				if (dataSnapshot.hasChildren()) {
					for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
						ComingSoonTrending trending = postSnapshot
								.getValue(ComingSoonTrending.class);
						if (trending != null) {
							for (PromotedContent promotedContent : trending.languages) {
								if (promotedContent.language
										.equalsIgnoreCase(languageName)) {
									// Copies the group's type onto the entry, since after
									// flattening the entry alone no longer shows which group it
									// came from.
									promotedContent.type = trending.type;
									promotedContentList.add(promotedContent);
									break;
								}
							}
						}
					}
					observer.onNext(promotedContentList);
				} else
					observer.onNext(promotedContentList);
				observer.onCompleted();
			}
		});
	}

	/**
	 * Consumes Promoted content data from Firebase and pass it on accordingly
	 * 
	 * @param languageName
	 * @param observer
	 */
	void fetchHomePromotions(final String languageName,
			final Subscriber observer) {
		// Each child of homePromotion maps directly to a PromotedContent; the loop stops at the
		// first one whose language matches, so the emitted list has zero or one element.
		DatabaseReference homePromotions = databaseReference
				.child("v2/homePromotion");
		homePromotions.keepSynced(true);
		homePromotions.addValueEventListener(new ValueEventListener() {
			@Override
			public void onCancelled(DatabaseError databaseError) {
				Log.e(TAG,
						"promoted content fetch onCancelled:",
						databaseError.toException());
				observer.onCompleted();
			}

			@Override
			public void onDataChange(DataSnapshot dataSnapshot) {
				ArrayList<PromotedContent> promotedContentList = new ArrayList<>();
				if (dataSnapshot.hasChildren()) {
					for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
						PromotedContent promotedContent = postSnapshot
								.getValue(PromotedContent.class);
						// The null check on the mapped value runs first, so the language
						// comparison only runs on an object that mapped; its language must be
						// non-null.
						if (promotedContent != null
								&& promotedContent.language
										.equalsIgnoreCase(languageName)) {
							promotedContentList.add(promotedContent);
							break;
						}
					}
					observer.onNext(promotedContentList);
				} else
					observer.onNext(promotedContentList);
				observer.onCompleted();
			}
		});
	}

	/**
	 * It consumes Partners data from Firebase and passes it on
	 * 
	 * @param languageName
	 * @param observer
	 */
	void fetchPartners(final String languageName, final Subscriber observer) {
		// Same shape as fetchComingSoonTrending: per partner group, the first advert whose
		// language matches is kept and given the group's type.
		DatabaseReference partners = databaseReference.child("v2/partners");
		partners.keepSynced(true);
		partners.addValueEventListener(new ValueEventListener() {
			@Override
			public void onCancelled(DatabaseError databaseError) {
				Log.e(TAG, "partners fetch onCancelled:",
						databaseError.toException());
				observer.onCompleted();
			}

			@Override
			public void onDataChange(DataSnapshot dataSnapshot) {
				ArrayList<PartnerAdvertise> partnerAdvertiseList = new ArrayList<>();
				if (dataSnapshot.hasChildren()) {
					for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
						PartnerList list = postSnapshot
								.getValue(PartnerList.class);
						if (list != null) {
							for (PartnerAdvertise advertise : list.languages) {
								if (advertise.language
										.equalsIgnoreCase(languageName)) {
									advertise.type = list.type;
									partnerAdvertiseList.add(advertise);
									break;
								}
							}
						}
					}
					observer.onNext(partnerAdvertiseList);
				} else
					observer.onNext(partnerAdvertiseList);
				observer.onCompleted();
			}
		});
	}

	/**
	 * Emits the casting configuration from the global settings.
	 * 
	 * @param observer
	 */
	void fetchCastingConfig(final Subscriber observer) {
		// Not kept synced, unlike most settings reads here; emits whatever Casting maps from the
		// node, null when the node is absent.
		DatabaseReference castingConfig = databaseReference
				.child("globalSettings/casting");
		castingConfig.addValueEventListener(new ValueEventListener() {
			@Override
			public void onCancelled(DatabaseError databaseError) {
				observer.onError(databaseError.toException());
				observer.onCompleted();
			}

			@Override
			public void onDataChange(DataSnapshot dataSnapshot) {
				observer.onNext(dataSnapshot.getValue(Casting.class));
				observer.onCompleted();
			}
		});
	}

	/**
	 * Consumes Home Tiles data from Firebase and pass it on accordingly
	 * 
	 * @param languageName
	 * @param observer
	 */
	void fetchHomeTiles(final String languageName,
			final Subscriber observer) {
		// Gathers the tiles of every homeTiles entry whose language matches. With no break,
		// several matching entries are concatenated in snapshot order, each keeping its own tile
		// order.
		DatabaseReference homeTiles = databaseReference.child("v2/homeTiles");
		homeTiles.keepSynced(true);
		homeTiles.addValueEventListener(new ValueEventListener() {
			@Override
			public void onCancelled(DatabaseError databaseError) {
				Log.e(TAG,
						"promoted content fetch onCancelled:",
						databaseError.toException());
				observer.onCompleted();
			}

			@Override
			public void onDataChange(DataSnapshot dataSnapshot) {
				ArrayList<HomeLanguageTiles> homeLanguageTilesList = new ArrayList<>();
				if (dataSnapshot.hasChildren()) {
					for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
						HomeTiles homeTilesList = postSnapshot
								.getValue(HomeTiles.class);
						if (homeTilesList != null
								&& homeTilesList.language
										.equalsIgnoreCase(languageName)) {
							// A matching entry needs a non-null tiles list for this loop.
							for (HomeLanguageTiles tiles : homeTilesList.tiles) {
								homeLanguageTilesList.add(tiles);
							}

						}
					}
					observer.onNext(homeLanguageTilesList);
				} else
					observer.onNext(homeLanguageTilesList);
				observer.onCompleted();
			}
		});
	}

	/**
	 * It consumes Supported Language data from Firebase and pass it on
	 * accordingly
	 * 
	 * @param observer
	 */
	void fetchSupportedLanguages(final Subscriber observer) {
		// Emits every child that maps to SupportedLanguages, with no language filter; an empty
		// node gives an empty list before completion.
		DatabaseReference languages = databaseReference
				.child("v2/supportedLanguages");
		languages.keepSynced(true);
		languages.addValueEventListener(new ValueEventListener() {
			@Override
			public void onCancelled(DatabaseError databaseError) {
				// A cancelled read reaches the subscriber as an error.
				observer.onError(databaseError.toException());
			}

			@Override
			public void onDataChange(DataSnapshot dataSnapshot) {
				Log.i(TAG, "supported Languages count : "
						+ dataSnapshot.getChildrenCount());
				List<SupportedLanguages> supportedLanguages = new ArrayList<>();
				for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
					SupportedLanguages languages = snapshot
							.getValue(SupportedLanguages.class);
					if (languages != null) {
						supportedLanguages.add(languages);
					}
				}
				observer.onNext(supportedLanguages);
				observer.onCompleted();
			}
		});
	}

	/**
	 * Looks inside one movie genre for the language entry whose languageName matches the stored
	 * default language, not a parameter, and emits its contentId list. A genre with no languages,
	 * or no matching entry, emits an empty list.
	 */
	public Observable<ArrayList<String>> getGenreContentIds(final String genreId) {
		return Observable.create(new Observable.OnSubscribe<ArrayList<String>>() {
			@Override
			public void call(Subscriber<? super ArrayList<String>> subscriber) {
				// An empty genre id emits an error without any database access.
				if (TextUtils.isEmpty(genreId)) {
					subscriber.onError(new Throwable("genre is null"));
					subscriber.onCompleted();
				} else
					databaseReference.child("v2/movieGenreListing")
							.child(genreId).child("languages")
							.addValueEventListener(new ValueEventListener() {
								@Override
								public void onCancelled(DatabaseError databaseError) {
									subscriber.onError(databaseError.toException());
									subscriber.onCompleted();
								}

								@Override
								public void onDataChange(DataSnapshot dataSnapshot) {
									ArrayList<String> contentIds = new ArrayList<>();
									if (dataSnapshot == null
											|| !dataSnapshot.hasChildren()) {

									} else {
										for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
											String languageName = snapshot
													.child("languageName").getValue(
															String.class);
											if (languageName != null
													&& languageName
															.equalsIgnoreCase(AppPreferences.getDefaultLanguage())) {
												// Relies on contentId being stored as an array so
												// the SDK returns a list; any other stored shape
												// fails this cast.
												contentIds = (ArrayList<String>) snapshot
														.child("contentId")
														.getValue();
												break;
											}
										}
									}
									subscriber.onNext(contentIds);
									subscriber.onCompleted();
								}
							});
			}
		});
	}

	/**
	 * Reads every countryCode entry ordered by dial_code and builds display strings such as "+44
	 * (GB)" from the dial_code and code children, in that order.
	 */
	void fetchCountryDialCodes(final Subscriber observer) {
		Query query = databaseReference.child("countryCode").orderByChild(
				"dial_code");
		query.keepSynced(true);
		query.addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onCancelled(DatabaseError databaseError) {
				observer.onCompleted();
			}

			@Override
			public void onDataChange(DataSnapshot dataSnapshot) {
				Log.d(TAG, "1 " + dataSnapshot);
				// With no entries only onCompleted is called, so no list is emitted.
				if (dataSnapshot.hasChildren()) {

					ArrayList<String> countries = new ArrayList<>();
					String country = null;
					String code;
					Log.d(TAG, "2 " + dataSnapshot.getChildrenCount());
					for (DataSnapshot postSnapShot : dataSnapshot.getChildren()) {
						Log.d(TAG, "3 " + postSnapShot);
						// Each entry must have both dial_code and code children for its display
						// string to be built.
						country = postSnapShot.child("dial_code").getValue()
								.toString();
						code = postSnapShot.child("code").getValue().toString();
						Log.d(TAG, "4" + country);
						if (country != null && code != null) {
							countries.add(country + " (" + code + ")");
							Log.d(TAG, "5 " + country + code);
						}
					}
					observer.onNext(countries);
				}
				observer.onCompleted();
			}
		});
	}

	/**
	 * Finds movies whose contentLanguage equals the lowercased languageName and emits their ids in
	 * reverse query order. Ties under orderByChild are ordered by key, so with matches m1..m5 and
	 * count 3 the query returns m1, m2, m3 and the list emitted is [m3, m2, m1].
	 */
	void fetchMoviesByLanguage(final int count, final String languageName,
			final Subscriber observer) {
		DatabaseReference movies = databaseReference.child("v2/movies");
		Query query;
		// -1 means all matches; any other count goes to limitToFirst, which accepts only positive
		// values.
		if (count == -1)
			query = movies.orderByChild("contentLanguage").equalTo(
					languageName.toLowerCase());
		else
			query = movies.orderByChild("contentLanguage")
					.equalTo(languageName.toLowerCase()).limitToFirst(count);
		query.addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onCancelled(DatabaseError databaseError) {
				Log.e(TAG, "[Fetch All Movie] onCancelled:",
						databaseError.toException());
				observer.onCompleted();
			}

			@Override
			public void onDataChange(DataSnapshot dataSnapshot) {
				if (dataSnapshot.hasChildren()) {
					ArrayList<String> movieContentIdList = new ArrayList<>(
							(int) dataSnapshot.getChildrenCount());
					for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
						// Only children with a contentId are treated as movies, as in
						// fetchMovieById.
						if (snapshot.hasChild("contentId")) {
							Movie movie = snapshot.getValue(Movie.class);
							if (movie != null) {
								if (count == -1 && movie.portraitPoster != null
										&& movie.portraitPoster.size() > 0) {
									for (String url : movie.portraitPoster) {
										if (url.contains(AppPreferences
												.getScreenDpi())) {
											break;
										}
									}
								}
								movieContentIdList.add(movie.getId());
							}
						}
					}
					// Reversing after the limit means the newest-by-key ids within the limited set
					// come first; it does not fetch the last count entries.
					Collections.reverse(movieContentIdList);
					observer.onNext(movieContentIdList);
				}
				observer.onCompleted();
			}
		});
	}

	/**
	 * Maps the whole jobs node to one InAppJob on every change; an empty node emits nothing.
	 */
	void fetchJobs(final Subscriber observer) {

		DatabaseReference jobs = databaseReference.child("v2/jobs");
		jobs.keepSynced(true);
		jobs.addValueEventListener(new ValueEventListener() {
			@Override
			public void onCancelled(DatabaseError databaseError) {
				// A cancelled read reaches the subscriber as an error.
				observer.onError(databaseError.toException());
			}

			@Override
			public void onDataChange(DataSnapshot dataSnapshot) {
				if (dataSnapshot.hasChildren()) {
					InAppJob inAppJob = dataSnapshot
							.getValue(InAppJob.class);
					observer.onNext(inAppJob);
				}
			}
		});
	}

	/**
	 * Same rule as getSceneGenres on the song genre listing: a genre is kept when a language entry
	 * matching language, ignoring case, has a subgenre with song ids.
	 */
	void fetchSongGenres(final String language, final Subscriber observer) {
		DatabaseReference movieGenres = databaseReference
				.child("v2/songsGenreListing");
		movieGenres.keepSynced(true);
		movieGenres.addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onCancelled(DatabaseError databaseError) {
				Log.e(TAG, "[Fetch All Movie] onCancelled:",
						databaseError.toException());
				observer.onCompleted();
			}

			@Override
			public void onDataChange(DataSnapshot dataSnapshot) {
				if (dataSnapshot.hasChildren()) {
					ArrayList<SongsGenre> movieGenreList = new ArrayList<>(
							(int) dataSnapshot.getChildrenCount());
					for (DataSnapshot postSnapShot : dataSnapshot.getChildren()) {
						SongsGenre movieGenre = postSnapShot
								.getValue(SongsGenre.class);
						if (movieGenre != null) {
							for (SongLanguageList languageList : movieGenre.languages) {
								if (languageList.languageName
										.equalsIgnoreCase(language)
										&& languageList.subgenre != null) {
									for (SongSubGenres subGenre : languageList.subgenre) {
										if (subGenre.getSongIds() != null) {
											movieGenreList.add(movieGenre);
											// break leaves only the subgenre loop, so another
											// matching language entry can add the genre again.
											break;
										}
									}
								}
							}
						}
					}
					observer.onNext(movieGenreList);
				}
				observer.onCompleted();

			}

		});
	}

	/**
	 * The query matches the stored language exactly in lowercase, while the loop compares ignoring
	 * case; so only songs stored in lowercase reach the loop, and the loop also drops songs that
	 * map to null or have no language.
	 */
	void fetchSongsByLanguage(final int count, final String languageName,
			final Subscriber observer) {
		DatabaseReference songs = databaseReference.child("v2/songs");
		Query query;
		// -1 means no limit; any other count must be positive for limitToFirst.
		if (count == -1)
			query = songs.orderByChild("language").equalTo(
					languageName.toLowerCase());
		else
			query = songs.orderByChild("language")
					.equalTo(languageName.toLowerCase()).limitToFirst(count);
		query.addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onCancelled(DatabaseError databaseError) {
				Log.e(TAG, "[fetch All Stars] onCancelled:" + databaseError);
				observer.onCompleted();
			}

			@Override
			public void onDataChange(DataSnapshot dataSnapshot) {
				if (dataSnapshot.hasChildren()) {
					List<Song> songList = new ArrayList<>((int) dataSnapshot
							.getChildrenCount());
					for (DataSnapshot postSnapShot : dataSnapshot.getChildren()) {
						Song song = postSnapShot.getValue(Song.class);
						if (song != null
								&& song.language != null
								&& song.language
										.equalsIgnoreCase(languageName))
							songList.add(song);
					}
					observer.onNext(songList);
				}
				observer.onCompleted();
			}
		});
	}

	/**
	 * Same rules as fetchSongsByLanguage applied to scenes: lowercase query match, then a
	 * case-insensitive check on each mapped scene.
	 */
	void fetchScenesByLanguage(final int count, final String languageName,
			final Subscriber observer) {
		DatabaseReference scenesRef = databaseReference.child("v2/scenes");
		Query query;
		if (count == -1)
			query = scenesRef.orderByChild("language").equalTo(
					languageName.toLowerCase());
		else
			query = scenesRef.orderByChild("language")
					.equalTo(languageName.toLowerCase()).limitToFirst(count);
		query.addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onCancelled(DatabaseError databaseError) {
				Log.e(TAG, "[fetch All Stars] onCancelled:" + databaseError);
				observer.onCompleted();
			}

			@Override
			public void onDataChange(DataSnapshot dataSnapshot) {
				if (dataSnapshot.hasChildren()) {
					List<Scene> SceneList = new ArrayList<>((int) dataSnapshot
							.getChildrenCount());
					for (DataSnapshot postSnapShot : dataSnapshot.getChildren()) {
						Scene Scene = postSnapShot.getValue(Scene.class);
						if (Scene != null
								&& Scene.language != null
								&& Scene.language
										.equalsIgnoreCase(languageName))
							SceneList.add(Scene);
					}
					observer.onNext(SceneList);
				}
				observer.onCompleted();
			}
		});
	}

	/**
	 * Queries stars whose star child is exactly "Yes", then keeps a star only when one of its
	 * language entries matches the stored default language and has movies, and the star has at
	 * least one portrait poster.
	 */
	void fetchYesStars(final Subscriber observer) {
		Query query = databaseReference.child("v2/stars")
				.orderByChild("star").equalTo("Yes");
		// Keeps the flagged-star query cached so later reads can come from local data.
		query.keepSynced(true);
		query.addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onCancelled(DatabaseError databaseError) {
				Log.e(TAG, "[fetch All Stars] onCancelled:" + databaseError);
				observer.onCompleted();
			}

			@Override
			public void onDataChange(DataSnapshot dataSnapshot) {
				if (dataSnapshot.hasChildren()) {
					List<Star> staList = new ArrayList<>((int) dataSnapshot
							.getChildrenCount());
					for (DataSnapshot postSnapShot : dataSnapshot.getChildren()) {

						Star star = postSnapShot.getValue(Star.class);
						if (star != null && star.starLanguageList != null) {
							for (StarLanguageList starLanguageList : star.starLanguageList) {
								if (starLanguageList.languageName != null
										&& starLanguageList.movies != null
										&& starLanguageList.languageName
												.equalsIgnoreCase(AppPreferences
														.getDefaultLanguage())) {
									if (star.portraitPoster != null
											&& star.portraitPoster.size() > 0) {
										staList.add(star);
										// break adds each star at most once even if several
										// language entries match.
										break;
									}
								}
							}
						}
					}
					observer.onNext(staList);
				}
				observer.onCompleted();
			}
		});
	}

	public Observable<HashMap<String, String>> getRecosenseConfig() {
		// Emits a map of the settings found under globalSettings/recosense on each change to that
		// node.
		return Observable.create(this::fetchRecosenseConfig);
	}

	void fetchRecosenseConfig(final Subscriber observer) {
		DatabaseReference recosense = databaseReference
				.child("globalSettings").child("recosense");
		recosense.addValueEventListener(new ValueEventListener() {
			@Override
			public void onCancelled(DatabaseError databaseError) {
				observer.onError(databaseError.toException());
				observer.onCompleted();
			}

			@Override
			public void onDataChange(DataSnapshot dataSnapshot) {
				// only the key is logged, the snapshot holds the client secret
				Log.d(TAG, " reconsense snapshot : " + dataSnapshot.getKey());
				// Only keys whose child exists are added, so the map can have zero to three
				// entries and readers must handle a missing key.
				HashMap<String, String> configMap = new HashMap<>();
				if (dataSnapshot.child("client_id").getValue() != null)
					configMap.put("client_id", dataSnapshot.child("client_id")
							.getValue().toString());
				if (dataSnapshot.child("client_secret").getValue() != null)
					configMap.put("client_secret", dataSnapshot
							.child("client_secret").getValue().toString());
				if (dataSnapshot.child("grant_type").getValue() != null)
					configMap.put("grant_type", dataSnapshot
							.child("grant_type").getValue().toString());
				observer.onNext(configMap);
				observer.onCompleted();
			}
		});
	}

	/**
	 * set user's cracker count
	 */
	void setUserCrackerCount(String userProfileId, Integer crackerCount,
			final Subscriber observer) {
		// Overwrites users/<id>/CRACKER_COUNT with the given value, then emits true and completes
		// on the listener's first callback, which can come from the local write.
		DatabaseReference userCrackerCount = databaseReference.child("users")
				.child(userProfileId).child("CRACKER_COUNT");
		userCrackerCount.setValue(crackerCount);
		userCrackerCount.addValueEventListener(new ValueEventListener() {

			@Override
			public void onCancelled(DatabaseError databaseError) {
				Log.d(TAG, "Error in updating cracker count : "
						+ databaseError.toString());
				// Cancellation emits false without completing.
				observer.onNext(false);
			}

			@Override
			public void onDataChange(DataSnapshot dataSnapshot) {
				observer.onNext(true);
				observer.onCompleted();
			}
		});
	}

	/**
	 * crackerCountType picks the path layout: "movies" uses three levels under viewCountListing,
	 * any other value two levels with contentType unused.
	 */
	void fetchCrackerCountByMovie(String crackerCountType,
			String contentType, String id, final Subscriber observer) {
		DatabaseReference fetchCracker;
		if (crackerCountType.equals("movies"))
			fetchCracker = databaseReference.child("v2/viewCountListing")
					.child(crackerCountType).child(contentType).child(id);
		else
			fetchCracker = databaseReference.child("v2/viewCountListing")
					.child(crackerCountType).child(id);
		fetchCracker.addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onCancelled(DatabaseError databaseError) {

			}

			@Override
			public void onDataChange(DataSnapshot dataSnapshot) {
				// Emits null when no record exists at the path, then completes.
				CrackerCount crackerCount = dataSnapshot
						.getValue(CrackerCount.class);
				observer.onNext(crackerCount);
				observer.onCompleted();
			}
		});
	}

	/**
	 * Read-modify-write: loads the profile once, replaces the account whose source matches
	 * ignoring case, or appends it, and writes the whole userProfiles object back. Example:
	 * accounts [A(source x), B(source y)] updated with C(source Y) give [A, C]. When no profile
	 * exists nothing is written and the outer observer gets no event.
	 */
	void updateAccountInProfiles(String userId, final UserAccount account, final Subscriber observer) {
		final DatabaseReference profiles = databaseReference.child("users").child(userId).child("userProfiles");
		getUserProfiles(userId).subscribe(new Subscriber<UserProfiles>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable throwable) {

			}

			@Override
			public void onNext(UserProfiles t) {
				if (t != null) {
					Boolean overwrite = false;
					// getUserAccounts must be non-null, and each stored account and the new one
					// need a non-null source.
					for (int i = 0; i < t.getUserAccounts().size(); i++) {
						if (t.getUserAccounts().get(i).getAccountSource().equalsIgnoreCase(account.getAccountSource())) {
							// The loop breaks right after removing and appending, so the index
							// shift caused by remove never skips an entry; the replaced account
							// moves to the end of the list.
							t.getUserAccounts().remove(t.getUserAccounts().get(i));
							t.getUserAccounts().add(account);
							overwrite = true;
							break;
						}
					}
					if (!overwrite) {
						t.getUserAccounts().add(account);
					}
					// setValue replaces the whole userProfiles node; true is emitted at once,
					// without waiting for the write to finish.
					profiles.setValue(t);
					observer.onNext(true);
					observer.onCompleted();
				}
			}
		});

	}

	/**
	 * Single read of CRACKER_COUNT; emits the stored value as an Integer, or null when the node is
	 * absent, then completes. getValue(Integer.class) expects a whole number.
	 */
	void fetchUserCrackerCount(String userId, final Subscriber observer) {
		DatabaseReference userProfiles = databaseReference.child("users").child(userId).child("CRACKER_COUNT");
		userProfiles.addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onCancelled(DatabaseError databaseError) {
				observer.onError(databaseError.toException());
				observer.onCompleted();
			}

			@Override
			public void onDataChange(DataSnapshot dataSnapshot) {
				Integer crackerCount = null;
				if (dataSnapshot.getValue() != null) {
					crackerCount = dataSnapshot.getValue(Integer.class);
				} else {
					crackerCount = null;
				}
				if (crackerCount != null) {
					observer.onNext(crackerCount);
				} else {
					observer.onNext(null);
				}
				observer.onCompleted();
			}
		});
	}

	/**
	 * Single read of the profile node; emits null when it is missing, which
	 * updateAccountInProfiles treats as nothing to update.
	 */
	public Observable<UserProfiles> getUserProfiles(String userId) {
		return Observable.create(new Observable.OnSubscribe<UserProfiles>() {
			@Override
			public void call(Subscriber<? super UserProfiles> subscriber) {
				databaseReference.child("users").child(userId).child("userProfiles")
						.addListenerForSingleValueEvent(new ValueEventListener() {
							@Override
							public void onCancelled(DatabaseError databaseError) {
								subscriber.onError(databaseError.toException());
								subscriber.onCompleted();
							}

							@Override
							public void onDataChange(DataSnapshot dataSnapshot) {
								UserProfiles userProfileDetail = dataSnapshot.getValue(UserProfiles.class);
								if (userProfileDetail != null) {
									subscriber.onNext(userProfileDetail);
								} else {
									subscriber.onNext(null);
								}
								subscriber.onCompleted();
							}
						});
			}
		});
	}


	/**
	 * Updates fields only when the local movie already exists, with one write per field so fields
	 * left out keep their stored values. Example: (status 2, percent -1, url null, path "/d")
	 * writes downloadStatus and movieDirectoryPath only.
	 */
	void updateLocalMovieStatus(String userProfileId, final String movieId,
			final int downloadStatus, final int downloadPercent,
			final String playbackURL, final String movieDirectoryPath,
			final Subscriber observer) {

		final DatabaseReference database = databaseReference.child("users")
				.child(userProfileId).child("localMovies");
		// The existence check goes through fetchLocalMovie, whose null emission for a missing node
		// leaves the outer observer without any event.
		fetchLocalMovie(userProfileId, movieId).subscribe(new Subscriber<LocalMovie>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable throwable) {

			}

			@Override
			public void onNext(LocalMovie t) {
				if (t != null) {
					if (downloadStatus != -1) {
						database.child(movieId).child("downloadStatus")
								.setValue(downloadStatus);
					}
					if (downloadPercent != -1) {
						database.child(movieId).child("downloadPercent")
								.setValue(downloadPercent);
					}
					if (playbackURL != null && !playbackURL.isEmpty()) {
						database.child(movieId).child("playbackURL")
								.setValue(playbackURL);
					}
					if (movieDirectoryPath != null
							&& !movieDirectoryPath.isEmpty()) {
						database.child(movieId).child("movieDirectoryPath")
								.setValue(movieDirectoryPath);
					}
					// Once the download reports 100 percent, localMovies is kept synced so the
					// finished entry stays in the local cache.
					if (downloadPercent == 100) {
						database.keepSynced(true);
					}
					observer.onNext(true);
					observer.onCompleted();
				}
			}
		});
	}

	/**
	 * languageName goes into the path as given, so it must match the stored key's case, and
	 * characters such as '.', '#', '$', '[' or ']' are not allowed in a key; a '/' would address a
	 * deeper node.
	 */
	void fetchMovieIndexesByLanguage(String languageName,
			final Subscriber observer) {
		String movieIndexPath = "v2/movieIndex/languages/" + languageName;
		DatabaseReference movies = databaseReference.child(movieIndexPath);
		Log.e(TAG, "movies index :" + movies.toString());
		movies.keepSynced(true);
		movies.addValueEventListener(new ValueEventListener() {
			@Override
			public void onCancelled(DatabaseError databaseError) {
				observer.onError(databaseError.toException());
				observer.onCompleted();
			}

			@Override
			public void onDataChange(DataSnapshot dataSnapshot) {
				if (dataSnapshot.hasChildren()) {
					ArrayList<MovieIndex> movieIndexList = new ArrayList<>();
					Log.d(TAG, "size of movies in tamil :"
							+ dataSnapshot.getChildrenCount());
					for (DataSnapshot movieIndexSnapshot : dataSnapshot
							.getChildren()) {
						MovieIndex movie = movieIndexSnapshot
								.getValue(MovieIndex.class);
						// Index groups with a null or empty movie id list are left out of the
						// result.
						if (movie != null && movie.getMovieIdList() != null
								&& movie.getMovieIdList().size() > 0)
							movieIndexList.add(movie);
					}
					observer.onNext(movieIndexList);
				}
				observer.onCompleted();
			}
		});
	}

	/**
	 * Lists the operators of a country; each child of an operator group
	 * maps the operator name to its code.
	 */
	void fetchOperatorsByCountry(final String countryCode, final Subscriber observer) {
		// Groups are read in order of their id child, then each group is flattened, so a group {X:
		// 12, Y: 34} adds operators X with code 12 and Y with code 34, all tagged with
		// countryCode.
		Query query = databaseReference.child("countryOperators").child(countryCode)
				.orderByChild("id");
		query.keepSynced(true);
		query.addValueEventListener(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot dataSnapshot) {
				Log.i(TAG, "countryCode: " + dataSnapshot.getChildrenCount());
				List<CountryOperator> operators = new ArrayList<>();
				for (DataSnapshot operatorGroup : dataSnapshot.getChildren()) {
					for (DataSnapshot snapshot : operatorGroup.getChildren()) {
						CountryOperator operator = new CountryOperator();
						// Each operator child needs a non-null value; an empty country node emits
						// an empty list before completing.
						operator.setOperatorCode(snapshot.getValue().toString());
						operator.setOperatorName(snapshot.getKey());
						operator.setCountryCode(countryCode);
						operators.add(operator);
					}
				}
				observer.onNext(operators);
				observer.onCompleted();
			}

			@Override
			public void onCancelled(DatabaseError databaseError) {
				observer.onError(databaseError.toException());
				observer.onCompleted();
			}
		});
	}

	/**
	 * Looks up the country for a dial code and marks whether operator billing
	 * is enabled for it.
	 */
	void fetchCountryByDialCode(final String countryDialCode, final Subscriber observer) {
		// The dial code is passed without "+" and the query adds it, so "91" matches a stored
		// "+91". If several entries share the code, the last one that maps wins.
		Query query = databaseReference.child("countryCode").orderByChild("dial_code")
				.equalTo("+" + countryDialCode);
		query.keepSynced(true);
		query.addValueEventListener(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot dataSnapshot) {
				if (dataSnapshot.hasChildren()) {
					CountryCode countryCode = null;
					for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
						Log.i(TAG, "postSnapshot: " + postSnapshot);
						countryCode = postSnapshot.getValue(CountryCode.class);
						if (countryCode != null) {
							// The plus-less argument replaces the stored dial code, so the later
							// check compares against "91" and not "+91".
							countryCode.setCountryDialCode(countryDialCode);
							// For "91" the country code and name are set explicitly whatever the
							// stored entry held.
							if (countryCode.getCountryDialCode().equals("91")) {
								countryCode.setCountryCode("IN");
								countryCode.setCountryName("India");
							}
						}
					}
					// The billing check runs only when a country was found, and emission happens
					// inside that nested callback, so a dial code with no matching entry emits
					// nothing.
					if (countryCode != null) {
						Query billingQuery = databaseReference.child("globalSettings")
								.child("operatorBillingCountries").orderByChild("id");
						billingQuery.keepSynced(true);
						final CountryCode country = countryCode;
						billingQuery.addValueEventListener(new ValueEventListener() {
							@Override
							public void onCancelled(DatabaseError databaseError) {
							}

							@Override
							public void onDataChange(DataSnapshot billingSnapshot) {
								for (DataSnapshot snapshot : billingSnapshot.getChildren()) {
									Log.i(TAG, "postSnapshot: " + snapshot);
									// A billing entry matches when its value as a string equals
									// the country code, for example "IN"; each billing entry needs
									// a non-null value.
									if (snapshot.getValue().toString().equals(country.getCountryCode())) {
										country.setOperatorBillingEnable(true);
									}
								}
								observer.onNext(country);
								observer.onCompleted();
							}
						});
					}
				}
			}

			@Override
			public void onCancelled(DatabaseError databaseError) {
				observer.onError(databaseError.toException());
				observer.onCompleted();
			}
		});
	}

	/**
	 * Removes a local movie of the user.
	 */
	void removeLocalMovie(String movieId, String userProfileId,
			final Subscriber observer) {
		// Removes the movie's node, then listens on localMovies; the first callback, which can
		// come from the local removal before the server confirms it, emits true and completes.
		Log.d(TAG, "DELETING MOVIE: " + movieId);
		DatabaseReference deleteMovie = databaseReference.child("users")
				.child(userProfileId).child("localMovies");
		deleteMovie.keepSynced(true);
		deleteMovie.child(movieId).removeValue();
		deleteMovie.addValueEventListener(new ValueEventListener() {
			@Override
			public void onCancelled(DatabaseError databaseError) {
			}

			@Override
			public void onDataChange(DataSnapshot dataSnapshot) {
				observer.onNext(true);
				observer.onCompleted();
			}
		});
	}

	/**
	 * An empty id gives a single null emission without touching the database; a scene node that is
	 * missing completes with no emission.
	 */
	public Observable<Scene> getSceneById(final String sceneId) {
		if (TextUtils.isEmpty(sceneId)) {
			return Observable.just((Scene) null);
		} else
			return Observable.create(new Observable.OnSubscribe<Scene>() {
				@Override
				public void call(Subscriber<? super Scene> subscriber) {
          Query query = databaseReference.child("v2/scenes")
              .child(sceneId);
          query.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onCancelled(DatabaseError databaseError) {
                  // Cancellation is logged and completes the stream, so a failed read looks the
                  // same as a missing scene.
                  Log.e(TAG, " Error scene is :" + databaseError);
                  subscriber.onCompleted();
                }

                @Override public void onDataChange(DataSnapshot dataSnapshot) {
                  Scene scene = dataSnapshot.getValue(Scene.class);
                  if (scene != null) {
                    subscriber.onNext(scene);
                  }
                  subscriber.onCompleted();
                }
              });
				}
			});
	}

	/**
	 * Same flow as getSceneById: an empty id emits null right away, a missing song completes
	 * empty, and a cancelled read only completes.
	 */
	public Observable<Song> getSongById(final String songId) {
		if (TextUtils.isEmpty(songId)) {
			return Observable.just((Song) null);
		} else
			return Observable.create(new Observable.OnSubscribe<Song>() {
				@Override
				public void call(Subscriber<? super Song> subscriber) {

					Query query = databaseReference.child("v2/songs")
							.child(songId);
					query.addListenerForSingleValueEvent(new ValueEventListener() {
						@Override
						public void onCancelled(DatabaseError databaseError) {
							Log.e(TAG, " Error scene is :"
									+ databaseError);
							subscriber.onCompleted();
						}

						@Override
						public void onDataChange(DataSnapshot dataSnapshot) {
							Song song = dataSnapshot.getValue(Song.class);
							if (song != null) {
								subscriber.onNext(song);
							}
							subscriber.onCompleted();

						}
					});
				}
			});
	}

	/**
	 * Emits the star only when it has at least one portrait poster and some language entry lists
	 * movies, otherwise it completes empty; unlike the scene and song lookups, starId is not
	 * checked for emptiness here.
	 */
	public Observable<Star> getStarById(final String starId) {
		return Observable.create(new Observable.OnSubscribe<Star>() {
			@Override
			public void call(Subscriber<? super Star> subscriber) {
				DatabaseReference starRef = databaseReference
						.child("v2/stars").child(starId);
				starRef.addListenerForSingleValueEvent(new ValueEventListener() {
					@Override
					public void onCancelled(DatabaseError databaseError) {
						subscriber.onError(databaseError.toException());
						subscriber.onCompleted();
					}

					@Override
					public void onDataChange(DataSnapshot dataSnapshot) {
						Star star = dataSnapshot.getValue(Star.class);
						if (star != null && star.portraitPoster != null
								&& star.portraitPoster.size() > 0
								&& star.starLanguageList != null
								&& star.starLanguageList.size() > 0) {
							for (StarLanguageList starLanguageList : star.starLanguageList) {
								if (starLanguageList.movies != null
										&& starLanguageList.movies.size() > 0) {
									subscriber.onNext(star);
									break;
								}
							}
						}
						subscriber.onCompleted();
					}
				});
			}
		});
	}

	/**
	 * Scans homeDynamicRows once and emits the first row whose language matches ignoring case, or
	 * null when none match; no completion follows the emission.
	 */
	public Observable<HomeDynamicRow> getHomeDynamicRow(final String language) {
		return Observable.create(new Observable.OnSubscribe<HomeDynamicRow>() {
			@Override
			public void call(Subscriber<? super HomeDynamicRow> observer) {
				DatabaseReference homeDynamicRows = databaseReference.child("v2/homeDynamicRows");
				homeDynamicRows.keepSynced(true);
				homeDynamicRows.addListenerForSingleValueEvent(new ValueEventListener() {
					@Override
					public void onCancelled(DatabaseError databaseError) {
						// A cancelled read emits null, the same value as when no row matches.
						observer.onNext(null);
					}

					@Override
					public void onDataChange(DataSnapshot dataSnapshot) {
						HomeDynamicRow model = null;
						if (dataSnapshot != null && dataSnapshot.hasChildren()) {
							for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
								model = snapshot.getValue(HomeDynamicRow.class);
								// A mapped row needs a non-null language.
								if (model != null && model.language.equalsIgnoreCase(language)) {
									break;
								} else {
									// Resetting to null on a miss keeps the last row that did not
									// match from being emitted when the loop ends without a match.
									model = null;
								}
							}
						}
						observer.onNext(model);
					}
				});
			}
		});
	}
}
