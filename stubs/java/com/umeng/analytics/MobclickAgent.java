// Stand-in for Umeng's MobclickAgent analytics: no-ops, nothing is reported.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onResume(Context context, String appKey, String channel) {
    }

    public static void onPause(Context context) {
    }
}
