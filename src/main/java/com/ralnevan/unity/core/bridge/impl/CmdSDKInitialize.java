/*
 * Gathers the device and app details an initialization request needs and returns them to Unity as
 * one JSON object in retValue. It first applies the verbose and debug log switches from the
 * request. It then has JwtEncoder encode, with the consumer secret and HS256, a payload holding
 * the device id, the time, the app id and the advertising id. Package, version, carrier, locale,
 * time zone, CPU and OS fields follow. The two private helpers read from the static activity that
 * dispatch() last refreshed.
 */
package com.ralnevan.unity.core.bridge.impl;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.ralnevan.unity.core.common.Logger;
import com.ralnevan.unity.core.common.ParamKeys;
import com.ralnevan.unity.core.util.IdUtils;
import com.ralnevan.unity.core.util.JsonUtils;
import com.ralnevan.unity.core.util.JwtEncoder;
import com.ralnevan.unity.core.util.StringUtils;
import com.ralnevan.unity.core.bridge.Command;
import com.ralnevan.unity.core.bridge.CommandResult;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

public class CmdSDKInitialize extends Command {
    @Override
    public final CommandResult execute() throws Exception {
        // The switches are set first, so the verbose logging later in this method already follows
        // the new setting.
        Logger.setVerboseEnabled(JsonUtils.optBoolean(this.params, ParamKeys.verboseLogKey));
        Logger.setDebugEnabled(JsonUtils.optBoolean(this.params, ParamKeys.debugLogKey));
        String partnerId = JsonUtils.optString(this.params, ParamKeys.appIdKey, "");
        String partnerSecret = JsonUtils.optString(this.params, ParamKeys.consumerSecretKey, "");
        HashMap<String, String> map = new HashMap<>();
        map.put(ParamKeys.sdkDuidKey, IdUtils.getDeviceId());
        // The id is empty when ad tracking is limited or the lookup fails, so the map and the
        // payload then carry an empty idfa.
        String idfa = getAdvertisingId();
        map.put(ParamKeys.idfaKey, idfa);
        String uuid = IdUtils.getDeviceId();
        // iat holds milliseconds since the epoch as a double, not seconds.
        double nowInMillis = System.currentTimeMillis();
        JSONObject payload = new JSONObject();
        payload.put("jti", uuid);
        payload.put("iat", nowInMillis);
        payload.put("iss", partnerId);
        payload.put("idfa", idfa);
        if (Logger.isVerboseEnabled()) {
            Logger.verbose("getDuidObject = " + payload.toString());
        }
        map.put(ParamKeys.duidKey, JwtEncoder.encode(payload, partnerSecret, "HS256"));
        map.put(ParamKeys.bundleIdKey, activity.getPackageName());
        map.put(ParamKeys.bundleVersionKey, getAppVersionCode());
        // An empty network operator name is reported as "unknown".
        String carrier = ((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
        if (StringUtils.isEmpty(carrier)) {
            carrier = "unknown";
        }
        map.put(ParamKeys.carrierKey, carrier);
        String localeString = activity.getResources().getConfiguration().locale.toString();
        // For example, "en_US" becomes the language tag "en-us", while locale keeps "en_US".
        String languageTag = localeString.toLowerCase(Locale.ENGLISH).replace('_', '-');
        map.put(ParamKeys.localeKey, localeString);
        map.put(ParamKeys.acceptLangKey, languageTag);
        map.put(ParamKeys.timeZoneKey, TimeZone.getDefault().getID());
        map.put(ParamKeys.cpuAbiKey, Build.CPU_ABI);
        map.put(ParamKeys.modelKey, Build.MODEL);
        map.put(ParamKeys.osVerKey, Build.VERSION.RELEASE);
        CommandResult result = new CommandResult(0);
        // Every value is a string, so the result is a flat JSON object of string fields.
        result.retValue = JsonUtils.toJsonString(map);
        return result;
    }

    /**
     * Every failure is logged and swallowed, leaving the empty-string default. A user with limited
     * ad tracking also gets "" instead of the id.
     */
    private static String getAdvertisingId() {
        String result = "";
        try {
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(activity);
            if (adInfo.isLimitAdTrackingEnabled()) {
                Logger.info("This user has limited ad.");
                result = "";
            } else {
                result = adInfo.getId();
                Logger.info("GetAdvertisingId OK.");
            }
        } catch (IOException e) {
            Logger.logErrorWithException("Unrecoverable error connecting to Google Play services (e.g, the old version of the service doesn't support getting AdvertisingId): ", e);
        } catch (GooglePlayServicesRepairableException e2) {
            Logger.logErrorWithException("Unrecoverable error connecting to Google Play services: ", e2);
        } catch (GooglePlayServicesNotAvailableException e3) {
            Logger.logErrorWithException("Google Play services is not available entirely: ", e3);
        } catch (Throwable e4) {
            Logger.logException(e4);
        }
        return result;
    }

    /**
     * Reads the version from the static activity's own package.
     */
    private static String getAppVersionCode() {
        String packageName = activity.getPackageName();
        try {
            // Only versionCode is used, returned as a string; a lookup failure gives "".
            return "" + activity.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logException(e);
            return "";
        }
    }
}
