/*
 * Persists app settings, login data and dialog flags as entries in a shared-preferences file named
 * "VideoNeoMobile", implementing Settings. Each setter opens an editor, writes one key and calls
 * apply(), which updates the in-memory values at once and writes to disk in the background, so a
 * getter called right after sees the new value. Getters supply a default when a key is absent. The
 * license is encrypted on write and decrypted on read, and the portal history is kept as Gson JSON
 * and converted from an older string-list form when read.
 */
package com.mibevo.neomobile.modules;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;
import com.mibevo.neomobile.MibevoApplication;
import com.mibevo.neomobile.core.settings.MediaSettings;
import com.mibevo.neomobile.model.AuthPortal;
import com.mibevo.neomobile.settings.SharedPreferencesUserSettings;
import com.mibevo.neomobile.settings.UserSettings;
import com.mibevo.neomobile.util.EncryptionUtils;
import com.mibevo.neomobile.util.LogUtils;
import com.mibevo.neomobile.util.StringUtils;

import java.io.StringReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class SharedPreferencesSettings implements Settings {
    /**
     * Kept only to build SharedPreferencesUserSettings in getUserSettings.
     */
    private final Context context;
    /**
     * Both constructors open the same named file, so every instance reads and writes the same
     * entries.
     */
    public final SharedPreferences preferences;
    /**
     * One Gson serves both the portal-history JSON and the conversion of the old string list.
     */
    private final Gson gson;

    public SharedPreferencesSettings(Context context) {
        // Mode 0 is Context.MODE_PRIVATE.
        this.preferences = context.getSharedPreferences("VideoNeoMobile", 0);
        this.gson = new Gson();
        this.context = context;
    }

    @Deprecated
    public SharedPreferencesSettings() {
        this.preferences = MibevoApplication.getInstance().getSharedPreferences("VideoNeoMobile", 0);
        this.gson = new Gson();
        this.context = MibevoApplication.getInstance();
    }

    @Override
    public final void setAccessToken(String accessToken) {
        LogUtils.debug("SettingsImpl", ">> storeAccessToken");
        SharedPreferences.Editor editor = this.preferences.edit();
        // Passing null removes the key, after which getAccessToken returns null.
        editor.putString("ACCESS_TOKEN_KEY", accessToken);
        editor.apply();
    }

    @Override
    public final void setLicense(String license) {
        LogUtils.debug("SettingsImpl", "storeLicense");
        SharedPreferences.Editor editor = this.preferences.edit();
        // Stores the encrypted form of the license; getLicense decrypts with the same key string,
        // so the two must change together.
        editor.putString("LICENSE_KEY", EncryptionUtils.encrypt(license, "<license-encryption-key>"));
        editor.apply();
    }

    @Override
    public final String getLicense() {
        String licenseEncrypted = this.preferences.getString("LICENSE_KEY", "");
        // An absent or empty entry is returned as "" without calling decrypt; any other value is
        // decrypted.
        return TextUtils.isEmpty(licenseEncrypted) ? licenseEncrypted : EncryptionUtils.decrypt(licenseEncrypted, "<license-encryption-key>");
    }

    @Override
    public final void setAppCertificates(Set<String> appCertificates) {
        LogUtils.debug("SettingsImpl", "setAppCertificates");
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putStringSet("CERTIFICATE_SET", appCertificates);
        editor.apply();
    }

    @Override
    public final Set<String> getAppCertificates() {
        LogUtils.debug("SettingsImpl", "getAppCertificates");
        // A new empty HashSet is returned when no certificates were stored.
        return this.preferences.getStringSet("CERTIFICATE_SET", new HashSet<>());
    }

    @Override
    public final String getGuestName() {
        // Until setGuestName stores a name, the default is the device manufacturer and model
        // joined by one space.
        return this.preferences.getString("GUEST_NAME_KEY", Build.MANUFACTURER + " " + Build.MODEL);
    }

    @Override
    public final void setGuestName(String guestName) {
        LogUtils.debug("SettingsImpl", "storeGuestName, guestName[" + guestName + "]");
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putString("GUEST_NAME_KEY", guestName);
        editor.apply();
    }

    @Override
    public final void setEpicGuestName(String epicGuestName) {
        LogUtils.debug("SettingsImpl", "storeEpicName, guestName[" + epicGuestName + "]");
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putString("EPIC_GUEST_NAME_KEY", epicGuestName);
        editor.apply();

    }

    @Override
    public final String getEpicGuestName() {
        // Same device-based default as getGuestName, but under its own key, so the two names are
        // set independently.
        return this.preferences.getString("EPIC_GUEST_NAME_KEY", Build.MANUFACTURER + " " + Build.MODEL);
    }

    @Override
    public final void setPortal(String portal) {
        LogUtils.debug("SettingsImpl", "storePortal, portal[" + portal + "]");
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putString("PORTAL_KEY", portal);
        editor.apply();
    }

    @Override
    public final void setUserName(String userName) {
        LogUtils.debug("SettingsImpl", "storeUserName, username[" + userName + "]");
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putString("USER_NAME_KEY", userName);
        editor.apply();
    }

    @Override
    public final void setAutoLogin(boolean isAutoLogin) {
        LogUtils.debug("SettingsImpl", "setIsAutoLogin, isAutoLogin " + isAutoLogin);
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putBoolean("IS_AUTOLOGIN", isAutoLogin);
        editor.apply();
    }

    @Override
    public final String getPortal() {
        // null means no portal was stored; getUserSettings passes this value straight to
        // StringUtils.stripProtocol.
        return this.preferences.getString("PORTAL_KEY", null);
    }

    @Override
    public final boolean isAutoLogin() {
        return this.preferences.getBoolean("IS_AUTOLOGIN", false);
    }

    @Override
    public final String getUserName() {
        return this.preferences.getString("USER_NAME_KEY", null);
    }

    @Override
    public final String getAccessToken() {
        // null until setAccessToken stores a token.
        return this.preferences.getString("ACCESS_TOKEN_KEY", null);
    }

    @Override
    public final List<AuthPortal> getPortalHistory() {
        LogUtils.debug("SettingsImpl", ">> getOldPortalHistory, we have old string portals. Removing...");
        // Collects portals converted from the old list under PORTAL_HISTORY_KEY; it stays empty
        // when there is nothing to convert.
        ArrayList<AuthPortal> portals = new ArrayList<>();
        String oldPortalList = this.preferences.getString("PORTAL_HISTORY_KEY", null);
        // Only a non-empty value under the old key is parsed, and it must be a JSON array, since
        // getAsJsonArray is called on the parse result.
        if (!TextUtils.isEmpty(oldPortalList)) {
            JsonParser jsonParserWrapper = new JsonParser();
            JsonArray oldPortalsJsonArray = jsonParserWrapper.parse(new StringReader(oldPortalList)).getAsJsonArray();
            if (oldPortalsJsonArray.size() != 0) {
                // Old history was stored as a plain list of portal strings
                if (oldPortalsJsonArray.get(0) instanceof JsonPrimitive) {
                    Type oldPortalsType = new TypeToken<ArrayList<String>>() {
                    }.getType();
                    // Only the first element was checked, and the whole array is read as strings,
                    // e.g. ["p1","p2"] becomes two AuthPortal entries built from "p1" and "p2",
                    // each with null as the second argument.
                    ArrayList<String> oldPortals = this.gson.fromJson(oldPortalList, oldPortalsType);
                    for (String s : oldPortals) {
                        portals.add(new AuthPortal(s, null));
                    }
                }
                LogUtils.debug("SettingsImpl", "getOldPortalHistory, portals[" + portals + "]");
            }
        }

        // The old key is removed only when at least one portal was converted, so later calls skip
        // the conversion; an old array whose first element is not a primitive is left in place.
        if (portals.size() > 0) {
            this.preferences.edit().remove("PORTAL_HISTORY_KEY").apply();
            // Overwrites whatever was under NEW_PORTAL_HISTORY_KEY with the converted list;
            // because apply() updates memory at once, the read below returns it.
            this.setPortalHistory(portals);
        }
        String portalString = this.preferences.getString("NEW_PORTAL_HISTORY_KEY", null);
        TypeToken<ArrayList<AuthPortal>> portalsType = new TypeToken<ArrayList<AuthPortal>>() {
        };
        // Gson returns null for a null string, which happens when no history was ever stored under
        // the new key; the check below turns that into an empty list.
        ArrayList<AuthPortal> portalList = this.gson.fromJson(portalString, portalsType.getType());
        LogUtils.debug("SettingsImpl", "getPortalHistory, portals[" + portalList + "]");
        if (portalList != null) {
            return portalList;
        }
        return new ArrayList<>();
    }

    @Override
    public final void setPortalHistory(List<AuthPortal> portalList) {
        LogUtils.debug("SettingsImpl", ">> storePortalHistory, portals[" + portalList + "]");
        // Written as JSON under the key that getPortalHistory reads; the old PORTAL_HISTORY_KEY is
        // not touched here.
        String portalHistoryString = this.gson.toJson(portalList);
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putString("NEW_PORTAL_HISTORY_KEY", portalHistoryString);
        editor.apply();
    }

    @Override
    public final void clearSearchHistory() {
        LogUtils.debug("SettingsImpl", "clearSearchHistory");
        SharedPreferences.Editor editor = this.preferences.edit();
        // Putting null removes SEARCH_HISTORY_KEY, so getSearchHistory returns null afterwards.
        editor.putString("SEARCH_HISTORY_KEY", null);
        editor.apply();
    }

    @Override
    public final void setLogFilterConfig(String logFilterConfig) {
        LogUtils.debug("SettingsImpl", "storeLogFilterConfig, config [" + logFilterConfig + "]");
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putString("LOG_FILTER_CONFIG_KEY", logFilterConfig);
        editor.apply();
    }

    @Override
    public final String getLogFilterConfig() {
        // When nothing was stored, a fixed default filter config is returned; setLogFilterConfig
        // overrides it.
        return this.preferences.getString("LOG_FILTER_CONFIG_KEY", "warning all@Application info@MibevoClient info@LmiPortalSession info@LmiPortalMembership info@LmiAudioCapturer info@LmiAudioPlaybackDevice info@LmiAudioProcessing  info@LmiResourceManagerUpdates info@LmiPace all@LmiIce");
    }

    /** The search history JSON that clearSearchHistory clears, or null. */
    public final String getSearchHistory() {
        return this.preferences.getString("SEARCH_HISTORY_KEY", null);
    }

    public final void storeSearchHistory(String searchHistory) {
        // Writes the value that getSearchHistory returns and clearSearchHistory removes; it is not
        // part of Settings.
        this.preferences.edit().putString("SEARCH_HISTORY_KEY", searchHistory).apply();
    }

    /** The id setUserId stored, or "". */
    public final String getUserID() {
        return this.preferences.getString("USER_ID", "");
    }

    @Override
    public final String getSearchHistoryUserCredentials() {
        // null until setSearchHistoryUserCredentials stores a value.
        String searchHistoryCredentials = preferences.getString("SEARCH_HISTORY_USER_CREDENTIALS", null);
        return searchHistoryCredentials;
    }

    @Override
    public final void setSearchHistoryUserCredentials(String userCredentials) {
        LogUtils.debug("SettingsImpl", "storeCurrentUserCredentialsForSearch");
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putString("SEARCH_HISTORY_USER_CREDENTIALS", userCredentials);
        editor.apply();
    }

    @Override
    public final void setLastLoginType(String lastLoginType) {
        LogUtils.debug("SettingsImpl", "storeLastLoginType, type[" + lastLoginType + "]");
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putString("LAST_LOGIN_TYPE_KEY", lastLoginType);
        editor.apply();
    }

    @Override
    public final String getLastLoginType() {
        // null until setLastLoginType stores a type.
        String lastLoginType = this.preferences.getString("LAST_LOGIN_TYPE_KEY", null);
        return lastLoginType;

    }

    @Override
    public final boolean isNeverShowPermissionsDialog() {
        return this.preferences.getBoolean("NEVER_SHOW_PERMISSIONS_DIALOG", false);
    }

    @Override
    public final void setNeverShowPermissionsDialog(boolean neverShowPermissionsDialog) {
        LogUtils.debug("SettingsImpl", "setNeverShowPermissionsDialog, neverShowPermissionsDialog[" + neverShowPermissionsDialog + "]");
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putBoolean("NEVER_SHOW_PERMISSIONS_DIALOG", neverShowPermissionsDialog);
        editor.apply();
    }

    @Override
    public final String getEulaAgreeState() {
        // Returns "" when nothing was stored; setEulaAgreeState stores whatever version string it
        // is given.
        return this.preferences.getString("EULA_AGREE_STATE", "");
    }

    @Override
    public final void setEulaAgreeState(String agree) {
        LogUtils.debug("SettingsImpl", "setAgreedEULA, eula version[" + agree + "]");
        this.preferences.edit().putString("EULA_AGREE_STATE", agree).apply();
    }

    @Override
    public final void setNeverShowFeccHintDialog(boolean neverShowFeccHint) {
        LogUtils.debug("SettingsImpl", "setNeverShowFeccHintDialog, neverShow[" + neverShowFeccHint + "]");
        // Getter and setter for this flag share the key REMOTE_CAMERA_DIALOG_NEVER_SHOWING, so a
        // rename must change both.
        this.preferences.edit().putBoolean("REMOTE_CAMERA_DIALOG_NEVER_SHOWING", neverShowFeccHint).apply();
    }

    @Override
    public final boolean isNeverShowFeccHintDialog() {
        return this.preferences.getBoolean("REMOTE_CAMERA_DIALOG_NEVER_SHOWING", false);
    }

    @Override
    public final UserSettings getUserSettings() {
        // Reads USER_ID the same way getUserID does, so an unset id gives "".
        String userId = this.preferences.getString("USER_ID", "");
        String portal = StringUtils.stripProtocol(getPortal());
        LogUtils.debug("SettingsImpl", "getUserSettings, userId[" + userId + "], portal[" + portal + "]");

        // The key joins the prefix, user id and stripped portal with no separator, e.g. user id
        // "42" and portal "p1" give "USERS_PER_PORTAL_PREFIX42p1", so each user on each portal
        // gets separate settings.
        String userPerPortalKey = "USERS_PER_PORTAL_PREFIX" + userId + portal;
        LogUtils.debug("SettingsImpl", "getUserSettings, userPerPortalKey [" + userPerPortalKey + "]");

        Set<String> usersPerPortal = this.preferences.getStringSet("USERS_PER_PORTAL", new HashSet<>());
        usersPerPortal.add(userPerPortalKey);
        LogUtils.debug("SettingsImpl", "getUserSettings, usersPerPortal " + usersPerPortal);

        // A new SharedPreferencesUserSettings is built on every call, over this context and the
        // derived key.
        return new SharedPreferencesUserSettings(this.context, userPerPortalKey);
    }

    @Override
    public final MediaSettings getMediaSettings() {
        // Built fresh on each call over the same preferences object, so media values live in the
        // same file as these settings.
        return new MediaSettings(this.preferences);
    }

    @Override
    public final void setUserId(String userId) {
        LogUtils.debug("SettingsImpl", "storeUserId, userId[" + userId + "]");
        SharedPreferences.Editor editor = this.preferences.edit();
        // getUserSettings builds its per-user key from this id, so changing it changes which user
        // settings are returned.
        editor.putString("USER_ID", userId);
        editor.apply();
    }

    @Override
    public final void setNeverShowCalendarPermission(boolean neverShowCalendarPermission) {
        LogUtils.debug("SettingsImpl", "setCalendarPermissionInitiallyRequested[" + neverShowCalendarPermission + "]");
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putBoolean("NEVER_SHOW_CALENDAR_PERMISSION", neverShowCalendarPermission);
        editor.apply();
    }

    @Override
    public final boolean isNeverShowCalendarPermission() {
        // false until setNeverShowCalendarPermission stores a value.
        return this.preferences.getBoolean("NEVER_SHOW_CALENDAR_PERMISSION", false);
    }
}
