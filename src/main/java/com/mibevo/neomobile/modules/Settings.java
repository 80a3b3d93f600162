/*
 * Declares the app's persistent settings, mostly as getter and setter pairs: login data such as
 * the access token, license, user name, user id and portal, the portal and search history, dialog
 * and permission flags, the EULA state and the log filter config. getUserSettings and
 * getMediaSettings return objects that carry further settings. SharedPreferencesSettings is the
 * implementation shown here.
 */
package com.mibevo.neomobile.modules;

import com.mibevo.neomobile.core.settings.MediaSettings;
import com.mibevo.neomobile.model.AuthPortal;
import com.mibevo.neomobile.settings.UserSettings;

import java.util.List;
import java.util.Set;

public interface Settings {
    String getAccessToken();

    void setAccessToken(String accessToken);

    /**
     * SharedPreferencesSettings returns the decrypted license here, or "" when none was stored.
     */
    String getLicense();

    void setLicense(String license);

    String getGuestName();

    void setGuestName(String guestName);

    void setEpicGuestName(String epicGuestName);

    String getEpicGuestName();

    void setPortal(String portal);

    /**
     * SharedPreferencesSettings returns an empty list rather than null when no history exists.
     */
    List<AuthPortal> getPortalHistory();

    void setPortalHistory(List<AuthPortal> portalHistory);

    void clearSearchHistory();

    void setUserName(String userName);

    void setAutoLogin(boolean isAutoLogin);

    String getLogFilterConfig();

    void setLogFilterConfig(String logFilterConfig);

    String getPortal();

    String getUserName();

    boolean isAutoLogin();

    String getSearchHistoryUserCredentials();

    void setSearchHistoryUserCredentials(String searchHistoryUserCredentials);

    void setLastLoginType(String lastLoginType);

    String getLastLoginType();

    void setNeverShowPermissionsDialog(boolean neverShowPermissionsDialog);

    boolean isNeverShowPermissionsDialog();

    String getEulaAgreeState();

    void setEulaAgreeState(String eulaVersion);

    boolean isNeverShowFeccHintDialog();

    void setNeverShowFeccHintDialog(boolean neverShowFeccHint);

    void setUserId(String userId);

    UserSettings getUserSettings();

    /** The mute state of the current call. */
    MediaSettings getMediaSettings();

    Set<String> getAppCertificates();

    void setAppCertificates(Set<String> certificates);

    void setNeverShowCalendarPermission(boolean neverShowCalendarPermission);

    boolean isNeverShowCalendarPermission();
}
