/*
 * Runs once per process before any screen. It stores itself in context for static lookups, and
 * starts the image loader with its default configuration and display options that cache in memory
 * and on disk. It then copies the stored uid and sid into SESSION; an empty string in either
 * stands for a signed-out user.
 */
package com.braneza.ecmobile;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.braneza.ecmobile.protocol.SESSION;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: sets up the image loader and restores the session of the signed-in user.
 */
public class EcmobileApp extends Application {
    public static DisplayImageOptions options;
    /** The running application; BeeCallback reads the server root through it. */
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
        SharedPreferences shared = getSharedPreferences("userInfo", MODE_PRIVATE);
        SESSION.getInstance().uid = shared.getString("uid", "");
        SESSION.getInstance().sid = shared.getString("sid", "");
    }
}
