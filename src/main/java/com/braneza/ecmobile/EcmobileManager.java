/*
 * Every getter reads one key from the application's manifest meta-data through meta, so the values
 * are fixed at build time. Each call asks the package manager again rather than caching the
 * result.
 */
package com.braneza.ecmobile;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Keys and the server root, read from the manifest's application meta-data; null where unset.
 */
public class EcmobileManager {

    /**
     * Returns the value as text whatever type the manifest gave it, so a numeric key comes back as
     * its digits. Returns null when the key, the meta-data bundle or the package is missing.
     */
    private static String meta(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get(name);
            return value == null ? null : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * BeeCallback reads this for every relative request URL.
     */
    public static String getServerRoot(Context context) {
        return meta(context, "server_root");
    }

    public static String getSinaKey(Context context) {
        return meta(context, "sina_key");
    }

    public static String getSinaSecret(Context context) {
        return meta(context, "sina_secret");
    }

    public static String getSinaCallback(Context context) {
        return meta(context, "sina_callback");
    }

    public static String getWeixinAppId(Context context) {
        return meta(context, "weixin_app_id");
    }

    public static String getWeixinAppKey(Context context) {
        return meta(context, "weixin_app_key");
    }

    public static String getTencentKey(Context context) {
        return meta(context, "tencent_key");
    }

    public static String getTencentSecret(Context context) {
        return meta(context, "tencent_secret");
    }

    public static String getTencentCallback(Context context) {
        return meta(context, "tencent_callback");
    }

    /**
     * Unlike the other keys this name is upper case, so the manifest entry must match it exactly.
     */
    public static String getUmengKey(Context context) {
        return meta(context, "UMENG_APPKEY");
    }
}
