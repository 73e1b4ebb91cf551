/*
 * Stand-in for the IMA SDK (com.google.ads.interactivemedia.v3; served only from 3.22.0, whose API differs from the one the code uses):
 * the error an ad request ends with.
 */
package com.google.ads.interactivemedia.v3.api;

public final class AdError extends Exception {
    private final AdErrorType errorType;
    private final AdErrorCode errorCode;

    public AdError(AdErrorType errorType, AdErrorCode errorCode, String message) {
        super(message);
        this.errorType = errorType;
        this.errorCode = errorCode;
    }

    public AdErrorType getErrorType() {
        return errorType;
    }

    public AdErrorCode getErrorCode() {
        return errorCode;
    }

    public enum AdErrorType {
        LOAD
    }

    public enum AdErrorCode {
        VAST_EMPTY_RESPONSE
    }
}
