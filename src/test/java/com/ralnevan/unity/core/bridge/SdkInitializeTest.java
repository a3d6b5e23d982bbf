/*
 * Checks initialization: the answer holds every device field and the package as bundleId, and duid
 * is a JWT signed with HMAC-SHA256 under the consumer secret, with the app id as issuer and
 * sdkDuid as its id. JwtEncoder must also refuse another algorithm and a null secret.
 */
package com.ralnevan.unity.core.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.ralnevan.unity.core.util.JwtEncoder;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.junit.Test;

public class SdkInitializeTest extends UnityTestBase {
    @Test
    public void answersDeviceInfoWithSignedDuid() throws Exception {
        CommandResult result = execute("CmdSDKInitialize", "{'appId':'app1','consumerSecret':'s3cret'}");
        assertEquals(0, result.retCode);
        JSONObject info = new JSONObject(result.retValue);
        for (String key : new String[]{"sdkDuid", "idfa", "duid", "bundleId", "bundleVersion", "carrier",
                "locale", "acceptLang", "timeZone", "cpuAbi", "model", "osVer"}) {
            assertTrue(key, info.has(key));
        }
        assertEquals(activity.getPackageName(), info.getString("bundleId"));

        // The signature is recomputed over header and payload joined by a dot and must match the
        // third part exactly, encoding flags included.
        String[] jwt = info.getString("duid").split("\\.");
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec("s3cret".getBytes(), "HmacSHA256"));
        String signature = Base64.encodeToString(mac.doFinal((jwt[0] + "." + jwt[1]).getBytes()), 11);
        assertEquals(signature, jwt[2]);
        // The payload part is decoded as URL-safe Base64.
        JSONObject payload = new JSONObject(new String(Base64.decode(jwt[1], Base64.URL_SAFE)));
        assertEquals("app1", payload.getString("iss"));
        assertEquals(info.getString("sdkDuid"), payload.getString("jti"));
    }

    @Test
    public void jwtRefusesOtherAlgorithmsAndNoSecret() throws Exception {
        for (String[] args : new String[][]{{"s", "HS512"}, {null, "HS256"}}) {
            try {
                JwtEncoder.encode(new JSONObject(), args[0], args[1]);
                // Reached only if encode accepted the arguments.
                throw new AssertionError("accepted " + args[1]);
            } catch (IllegalArgumentException expected) {
            }
        }
    }
}
