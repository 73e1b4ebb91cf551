/*
 * Holds one country's code, dial code and name, with each field annotated with a database key
 * (code, dial_code, name), and prints itself as JSON.
 */
package com.gallebex.android.model;

import com.gallebex.android.utils.GsonUtils;
import com.google.firebase.database.IgnoreExtraProperties;
import com.google.firebase.database.PropertyName;

/**
 * Records may carry keys beyond these three without the mapping failing.
 */
@IgnoreExtraProperties
public class CountryDialCode {

    @PropertyName("code")
    private String countryCode;

    @PropertyName("dial_code")
    private String countryDialCode;

    @PropertyName("name")
    private String countryName;

    /**
     * No-argument constructor for mappers that build the object first and fill its fields
     * afterwards.
     */
    public CountryDialCode() {
    }

    public CountryDialCode(String countryCode, String countryDialCode, String countryName) {
        this.countryCode = countryCode;
        this.countryDialCode = countryDialCode;
        this.countryName = countryName;
    }

    public String getCountryCode() { return countryCode; }

    public String getCountryDialCode() {
        return countryDialCode;
    }

    public String getCountryName() { return countryName; }

    public void setCountryCode(String countryCode) { this.countryCode = countryCode; }

    public void setCountryDialCode(String countryDialCode) {
        this.countryDialCode = countryDialCode;
    }

    public void setCountryName(String countryName){
        this.countryName = countryName;
    }

    @Override
    public String toString() {
        // Renders the object through GsonUtils, so the output follows Gson's field serialization
        // rather than a hand-written format.
        return GsonUtils.convertToJSON(this);
    }
}
