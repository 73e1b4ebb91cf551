/*
 * A mutable bean with an implicit no-argument constructor. Every field starts null and is filled
 * only through its setter, and the country code stored beside the operator's name and billing code
 * links each operator to its country.
 */
package com.gallebex.android.model.firebase;

/**
 * One mobile operator of a country: the operator's name and its billing code.
 */
public class CountryOperator {
    private String countryCode;
    private String operatorName;
    private String operatorCode;

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public String getOperatorCode() {
        return operatorCode;
    }

    public void setOperatorCode(String operatorCode) {
        this.operatorCode = operatorCode;
    }
}
