/*
 * Shared stateless converter that reads a whole Retrofit response body into one String.
 * StringConverterFactory hands out this single instance for String return types.
 */
package com.gallebex.android.network;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

final class StringBodyConverter implements Converter {
    private static final StringBodyConverter INSTANCE = new StringBodyConverter();

    private StringBodyConverter() {
    }

    public static Converter getInstance() {
        return INSTANCE;
    }

    @Override
    public String convert(Object o) throws IOException {
        return ((ResponseBody) o).string();
    }

}
