/*
 * Sets up the app-wide singletons once an Activity exists. It takes the ConferenceController,
 * RoomCallbackManager and ClientSession from their providers and hands each one the activity, then
 * takes the UserState from ServiceProvider and initializes it. It logs the UI language, app
 * version, OS release and device model, and finally stores the UserState on the MibevoApplication
 * instance. The singletons live in static fields, so a later call replaces them.
 */
package com.mibevo.neomobile.modules;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.mibevo.neomobile.MibevoApplication;
import com.mibevo.neomobile.conference.control.ConferenceController;
import com.mibevo.neomobile.managers.providers.ClientProvider;
import com.mibevo.neomobile.managers.providers.RoomManagerProvider;
import com.mibevo.neomobile.managers.providers.ServiceProvider;
import com.mibevo.neomobile.managers.providers.StateProvider;
import com.mibevo.neomobile.managers.room.RoomCallbackManager;
import com.mibevo.neomobile.session.ClientSession;
import com.mibevo.neomobile.e.user.UserState;
import com.mibevo.neomobile.e.user.UserStateImpl;
import com.mibevo.neomobile.util.LogUtils;

public final class ModulesInitializer {
    private static UserState themeModule;
    private static ConferenceController callModule;
    private static ClientSession permissionModule;
    private static RoomCallbackManager contactsModule;

    public static void initialize(Activity paramActivity) {
        Log.v("ModulesInitializer", ">> init");
        // On API 24 and above the first entry of the configuration's locale list is used; older
        // releases only offer the single locale field.
        Log.v("ModulesInitializer", new StringBuilder("init, language[").append((Build.VERSION.SDK_INT >= 24 ? paramActivity.getResources().getConfiguration().getLocales().get(0) : paramActivity.getResources().getConfiguration().locale).getDisplayLanguage()).append("]").toString());

        callModule = ClientProvider.getInstance();
        contactsModule = RoomManagerProvider.getInstance();
        permissionModule = StateProvider.getInstance();

        // All three singletons are fetched before any of them is given the activity.
        callModule.attachActivity(paramActivity);
        contactsModule.init(paramActivity);
        permissionModule.init(paramActivity);
        themeModule = ServiceProvider.getInstance();
        themeModule.init();

        String versionName;
        try {
            versionName = paramActivity.getPackageManager().getPackageInfo(paramActivity.getApplicationInfo().packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException exception) {
            // A missing package entry for the app's own name becomes an unchecked exception, which
            // ends initialization after the modules have already been set up.
            throw new RuntimeException(exception);
        }

        LogUtils.debug("EndpointUtils", "logApplicationVersion, app version[" + versionName + "]");
        LogUtils.debug("EndpointUtils", "logApplicationVersion, device OS version, [" + Build.VERSION.RELEASE + "]");
        LogUtils.debug("EndpointUtils", "logApplicationVersion, device Model[" + Build.MODEL + "]");

        MibevoApplication application = MibevoApplication.getInstance();
        // The cast requires ServiceProvider to hand out a UserStateImpl; any other UserState makes
        // this line throw ClassCastException.
        UserStateImpl userStateImpl = (UserStateImpl) themeModule;
        application.userState = userStateImpl;

        Log.v("ModulesInitializer", "<< init");
    }
}
