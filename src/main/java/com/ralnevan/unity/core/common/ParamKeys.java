/*
 * Shared string constants: URL scheme prefixes, a charset name, parameter key names, callback and
 * method names, and the literal strings "true" and "false". The fields are public static but not
 * final, so any code can reassign one, and every later reader in the process then sees the new
 * value.
 */
package com.ralnevan.unity.core.common;

public final class ParamKeys {
    /**
     * Scheme prefixes include their trailing separator, ":" or "://". The charset name is the
     * standard UTF-8 identifier accepted by Java charset APIs.
     */
    public static String mailtoScheme = "mailto:";
    public static String ngcoreScheme = "ngcore://";
    public static String  utf8Charset = "UTF-8";


    /**
     * Names for app identification and for device and environment values. appIdKey through
     * cpuAbiKey are camelCase, unlike the snake_case log switches below.
     */
    public static String appIdKey = "appId";
    public static String consumerSecretKey = "consumerSecret";
    public static String idfaKey = "idfa";
    public static String verifierKey = "verifier";
    public static String duidKey = "duid";
    public static String sdkDuidKey = "sdkDuid";
    public static String bundleIdKey = "bundleId";
    public static String bundleVersionKey = "bundleVersion";
    public static String carrierKey = "carrier";
    public static String localeKey = "locale";
    public static String acceptLangKey = "acceptLang";
    public static String timeZoneKey = "timeZone";
    public static String deviceModelKey = "deviceModel";
    public static String modelKey = "model";
    public static String osVerKey = "osVer";
    public static String cpuAbiKey = "cpuAbi";
    /**
     * Names of the two log switches, matching the two levels Logger allows to be changed at run
     * time.
     */
    public static String debugLogKey = "debug_log";
    public static String verboseLogKey = "verbose_log";
    public static String useAdvertisingIdKey = "useAdvertisingID";

    /**
     * Callback names, in PascalCase with a Handle prefix. Page events come first, then the dismiss
     * and alert events.
     */
    public static String handleOnPageStartedKey = "HandleOnPageStarted";
    public static String handleOnShouldOverrideUrlKey = "HandleOnShouldOverrideUrl";
    public static String handleOnPageFinishedKey = "HandleOnPageFinished";
    public static String handleOnReceivedErrorKey = "HandleOnReceivedError";
    public static String handleOnDismissKey = "HandleOnDismis";
    public static String handleOnAlertAppearKey = "HandleOnAlertAppear";
    public static String handleOnAlertDismissKey = "HandleOnAlertDismiss";

    /**
     * Envelope names: a command selector, a parameter JSON, and a reply target whose two names
     * match the two leading arguments of UnityProxy.sendMessage.
     */
    public static String commandKey = "commandKey";
    public static String jsonParamKey = "jsonparam";
    public static String callerGameObjNameKey = "callerGameObjName";
    public static String callerMethodKey = "callerMethod";
    /**
     * UnityProxy logs the command's waitForResult under the isSyncUiThread label and its runAsync
     * under isUiThread.
     */
    public static String isUiThreadKey = "isUiThread";
    public static String isSyncUiThreadKey = "isSyncUiThread";

    public static String frameIdKey = "frameId";
    public static String trackingIdKey = "trackingId";
    public static String bannerPositionKey = "bannerPosition";
    public static String urlKey = "url";
    public static String showSpinnerKey = "showSpinner";
    public static String startVisibleKey = "startVisible";
    public static String isModalWindowKey = "isModalWindow";
    public static String layoutBackgroundColorKey = "layoutBackgroundColor";
    public static String errorTitleKey = "errorTitle";
    public static String errorMessageKey = "errorMessage";

    /**
     * Layout names: four edge names, two dimension names and gravity.
     */
    public static String marginsKey = "margins";
    public static String leftKey = "left";
    public static String topKey = "top";
    public static String rightKey = "right";
    public static String bottomKey = "bottom";
    public static String sizeKey = "size";
    public static String widthKey = "width";
    public static String heightKey = "height";
    public static String gravityKey = "gravity";

    /**
     * Booleans as strings. JsonUtils.optBoolean also accepts "TRUE" in any case and "1", so
     * comparing against trueValue alone is stricter.
     */
    public static String trueValue = "true";
    public static String falseValue = "false";

    public static String visibleKey = "visible";
    public static String isShowKey = "isShow";

    /**
     * Ad method names mix lower-case forms (loadAd, destroy) and capitalized forms (OnPause,
     * Reload), so no case rule derives one from another.
     */
    public static String loadAdMethod = "loadAd";
    public static String onPauseMethod = "OnPause";
    public static String onResumeMethod = "OnResume";
    public static String reloadMethod = "Reload";
    public static String redrawMethod = "Redraw";
    public static String destroyMethod = "destroy";

    /**
     * Web view method names. destroyWebMethod is "Destroy" while destroyMethod above is "destroy",
     * so the two differ only in case.
     */
    public static String loadUrlMethod = "LoadUrl";
    public static String loadErrorPageMethod = "LoadErrorPage";
    public static String setVisibleMethod = "SetVisible";
    public static String destroyWebMethod = "Destroy";
    public static String evaluateJsMethod = "EvaluateJS";
    public static String canBackMethod = "CanBack";
    public static String goBackMethod = "GoBack";
    public static String setCookiesMethod = "SetCookies";
    public static String syncCookiesMethod = "SyncCookies";

    public static String baseUrlKey = "baseUrl";
    public static String cookieDomainKey = "cookieDomain";
    public static String cookiesKey = "cookies";

    /* utils */
    public static String getPreferenceMethod = "GetPreference";
    /**
     * Preference method names and their parameter names.
     */
    public static String savePreferenceMethod = "SavePreference";
    public static String removeAllPreferenceMethod = "RemoveAllPreference";
    public static String preferenceNameKey = "preferenceName";
    public static String updateParamsKey = "updateParams";
    public static String removeParamsKey = "removeParams";

    /* alert */
    public static String showAlertMethod = "ShowAlert";
    /**
     * Alert method names and the names for its title, its message and its two button labels.
     */
    public static String dismissAlertMethod = "DismissAlert";
    public static String releaseAlertMethod = "ReleaseAlert";
    public static String alertTitleKey = "alertTitle";
    public static String alertMessageKey = "alertMessage";
    public static String okLabelKey = "okLabel";
    public static String cancelLabelKey = "cancelLabel";

    public static String getLaunchUrlMethod = "GetLaunchUrl";
    public static String launchUrlKeyNameKey = "launchUrlKeyName";
}
