/*
 * Models a cast or crew member read from Firebase: identity, biography, poster URL lists,
 * per-language content lists, an enabled flag and a celebration cracker count. Firebase builds it
 * through the no-argument constructor and @PropertyName keys, skipping unknown keys. Android
 * rebuilds it from a Parcel through CREATOR, where writeToParcel and the Parcel constructor must
 * keep the same field order. toString prints it as JSON through GsonUtils.
 */
package com.gallebex.android.model.firebase;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.gallebex.android.utils.GsonUtils;
import com.google.firebase.database.IgnoreExtraProperties;
import com.google.firebase.database.PropertyName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@IgnoreExtraProperties
public class Star implements Parcelable, Serializable {
    @PropertyName("castncrewId")
    public String id;
    @PropertyName("name")
    public String name;
    @PropertyName("order")
    public String order;
    @PropertyName("dob")
    public String birthday;
    public String biography;
    /**
     * Poster lists start as empty lists, so an object whose poster key is never set holds an empty
     * list rather than null.
     */
    @PropertyName("landscapeThumbPoster")
    @Nullable
    public List<String> landscapeThumbPoster = new ArrayList<>();
    @PropertyName("landscapePoster")
    @Nullable
    public List<String> landscapePoster = new ArrayList<>();
    @PropertyName("portraitPoster")
    @Nullable
    public List<String> portraitPoster = new ArrayList<>();
    @PropertyName("portraitThumbPoster")
    @Nullable
    public List<String> portraitThumbPoster = new ArrayList<>();
    @PropertyName("languages")
    public List<StarLanguageList> starLanguageList;
    @PropertyName("star")
    private String star;
    @PropertyName("crackerCount")
    public int celebrationCrackerCount;
    /**
     * Relative path of the crackerCount key, the same name the count field maps to.
     */
    public static final String CRACKER_COUNT_PATH = "/crackerCount";

    public Star() {
        // Default constructor required for calls to DataSnapshot.getValue(Star.class)
    }

    public String getStarId() {
        return id;
    }

    public String getStarName() {
        return name;
    }

    /**
     * True only when the star value is exactly "YES"; null, empty or any other text, including
     * lowercase "yes", gives false.
     */
    public boolean isEnabled() {
        return !TextUtils.isEmpty(star) && star.equals("YES");
    }

    protected Star(Parcel in) {
        name = in.readString();
        order = in.readString();
        id = in.readString();
        biography = in.readString();
        birthday = in.readString();
        celebrationCrackerCount = in.readInt();
        // readList adds into an existing list, so a new list is made first; the class loader lets
        // it rebuild StarLanguageList items.
        starLanguageList = new ArrayList<>();
        in.readList(starLanguageList,StarLanguageList.class.getClassLoader());
        landscapeThumbPoster = in.createStringArrayList();
        landscapePoster = in.createStringArrayList();
        portraitPoster = in.createStringArrayList();
        portraitThumbPoster = in.createStringArrayList();
        // The star flag is read last because writeToParcel writes it last.
        star = in.readString();
    }

    public static final Creator<Star> CREATOR = new Creator<Star>() {
        @Override
        public Star createFromParcel(Parcel in) {
            return new Star(in);
        }

        @Override
        public Star[] newArray(int size) {
            return new Star[size];
        }
    };

    @Override
    public String toString() {
        return GsonUtils.convertToJSON(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        parcel.writeString(order);
        parcel.writeString(id);
        parcel.writeString(biography);
        parcel.writeString(birthday);
        parcel.writeInt(celebrationCrackerCount);
        parcel.writeList(starLanguageList);
        parcel.writeStringList(landscapeThumbPoster);
        parcel.writeStringList(landscapePoster);
        parcel.writeStringList(portraitPoster);
        parcel.writeStringList(portraitThumbPoster);
        parcel.writeString(star);
    }
}
