/*
 * Builds a compact JWT signed with HMAC-SHA256. The header and payload JSON are each encoded as
 * unpadded URL-safe Base64 and joined with a dot, and that string is signed with the secret to
 * form the third segment.
 */
package com.ralnevan.unity.core.util;

import android.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public final class JwtEncoder {
    /**
     * The unpadded URL-safe form that JWTs require.
     */
    private static final int BASE64_URL_FLAGS = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;

    private static byte[] hmacSha256(String key, String toSign) {
        try {
            byte[] keyData = key.getBytes();
            SecretKeySpec hmacKey = new SecretKeySpec(keyData, "HmacSHA256");
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(hmacKey);
            return mac.doFinal(toSign.getBytes());
        } catch (Exception e) {
            // Any failure yields an empty array, which encodes to an empty third segment rather
            // than an exception.
            e.printStackTrace();
        }
        return new byte[0];
    }

    public static String encode(JSONObject jsonObject, String secretKey, String algorithm) {
        if (secretKey == null) {
            throw new IllegalArgumentException("secrect must be specified");
        }
        // Only "HS256" is accepted, and the header carries just alg, with no typ field.
        if (!"HS256".equals(algorithm)) {
            throw new IllegalArgumentException("Unknown algorithm");
        }
        JSONObject header = new JSONObject();
        try {
            header.put("alg", algorithm);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jwt = header.toString();
        String payload = jsonObject.toString();
        // Strings become bytes in the platform default charset, which is UTF-8 on Android.
        jwt = Base64.encodeToString(jwt.getBytes(), BASE64_URL_FLAGS) + "." + Base64.encodeToString(payload.getBytes(), BASE64_URL_FLAGS);
        return jwt + "." + Base64.encodeToString(hmacSha256(secretKey, jwt), BASE64_URL_FLAGS);
    }
}
