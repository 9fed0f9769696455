package com.dravovio.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The base of every API request: AppHelper turns it into the JSON object that the method's fields
 * are added to.
 */
public class ApiRequest {

    /**
     * The API's encoding of the request JSON: Base64 of its UTF-8 text, on one line.
     */
    public static String encode(String json) {
        return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
