/*
 * Country entry read from Firebase, with code, dial code and name mapped through matching
 * @PropertyName keys on the fields, getters and setters alike, plus an operator billing flag.
 */
package com.gallebex.android.model.firebase;

import com.gallebex.android.utils.GsonUtils;
import com.google.firebase.database.IgnoreExtraProperties;
import com.google.firebase.database.PropertyName;

@IgnoreExtraProperties
public class CountryCode {

    @PropertyName("code")
    private String countryCode;
    @PropertyName("dial_code")
    private String countryDialCode;
    @PropertyName("name")
    private String countryName;
    private boolean isOperatorBillingEnable;


    /**
     * The same key is repeated on each getter and setter so that reading and writing through
     * accessors use the database names rather than the Java property names.
     */
    @PropertyName("code")
    public String getCountryCode() {
        return countryCode;
    }

    @PropertyName("dial_code")
    public String getCountryDialCode() {
        return countryDialCode;
    }

    @PropertyName("name")
    public String getCountryName() {
        return countryName;
    }

    public boolean isOperatorBillingEnable() {
        return isOperatorBillingEnable;
    }

    @PropertyName("code")
    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    @PropertyName("dial_code")
    public void setCountryDialCode(String countryDialCode) {
        this.countryDialCode = countryDialCode;
    }

    @PropertyName("name")
    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setOperatorBillingEnable(boolean operatorBillingEnable) {
        isOperatorBillingEnable = operatorBillingEnable;
    }

    @Override
    public String toString() {
        return GsonUtils.convertToJSON(this);
    }
}
