/*
 * Resolves which terms of service apply to a portal, and whether the user must be asked to accept
 * them, through one shared RxJava fetch. fetchTerms records the portal, builds the pipeline or a
 * fixed disabled result, and subscribes to it internally. That internal subscriber copies each
 * result into latestResult and clears fetchObservable; findTerms, onQuit and onContinue then read
 * or change that result. The pipeline maps the portal to a domain through a tenants directory,
 * then loads that domain's links and version, falling back to copies in TosSettings or to bundled
 * assets. The pipeline stages share the portal and domain fields with the caller's thread.
 */
package com.mibevo.neomobile.features.tos;

import android.content.Context;
import android.support.v4.util.ObjectsCompat;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.MalformedJsonException;
import com.mibevo.neomobile.features.terms.api.TermsApi;
import com.mibevo.neomobile.features.terms.api.model.TermsData;
import com.mibevo.neomobile.tos.TosSettings;
import com.mibevo.neomobile.util.LogUtils;
import com.mibevo.neomobile.util.StringUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.observables.ConnectableObservable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import okhttp3.ResponseBody;

/**
 * It should do next:
 * - fetch domen & Links & version of ToS  from data source
 * - save version of ToS
 */
public final class TosRepositoryImpl implements TermsInteractor {
    @Inject
    Context context;
    @Inject
    TermsApi dataSource;
    @Inject
    TosSettings storage;
    /**
     * Cleared to null when a new fetch starts and set when that fetch emits, so it stays null
     * while the fetch runs and after it fails.
     */
    TosResult latestResult;
    /**
     * Read by the pipeline stages at run time, not captured when they are built.
     */
    String portal;
    /**
     * Written by the pipeline stages; later stages read this field rather than the value passed
     * down the stream.
     */
    String domain;
    /**
     * Non-null only while a fetch is in flight; the internal subscriber clears it on success or
     * error.
     */
    Observable<TosResult> fetchObservable;
    /**
     * Package-private, so it can be replaced before a fetch is built; every emitted result is
     * observed on it.
     */
    Scheduler resultScheduler = AndroidSchedulers.mainThread();
    /**
     * Server of the tenants directory and of the per-domain links files.
     */
    public static String linksServer = "https://links.tos.example";
    final Gson gson = new Gson();
    /**
     * Starts true, is cleared by every fetchTerms call and is set again by reset; isAccepted
     * returns it.
     */
    private boolean requiresUpdate = true;
    private boolean tosDisabled;
    /**
     * The repository's own subscription to fetchObservable, disposed before a new fetch
     * subscribes.
     */
    private Disposable subscription;

    TosRepositoryImpl() {
    }

    /**
     * The longest matching tenant wins; among equally long matches the last one in ascending key
     * order wins. For portal "a.b.com" with keys "*.com" and "*.b.com", both match and "*.b.com"
     * is longer, so its domain is returned. Returns null if nothing matches.
     */
    private static String getDomainForPortal(String tenantsJson, String portal) throws IOException {
        Map<String, String> tenantsMap = createTenantsMap(tenantsJson, portal);
        LogUtils.verbose("ToS_RepositoryImpl", ">> getDomainForLastMatchingPortal");
        String domain = null;
        // Starting below zero lets even a zero-length match be taken.
        int matchedLength = -1;
        for (String tenant : tenantsMap.keySet()) {
            // Every '*' is removed, not only a leading one, so a bare "*" key becomes the empty
            // string; every portal ends with that, so it matches at length 0 and wins only when
            // nothing longer matches.
            String tenantWithoutWildcard = tenant.replace("*", "");
            LogUtils.verbose("ToS_RepositoryImpl", "getDomainForLastMatchingPortal, tenantWithoutWildcard[" + tenantWithoutWildcard + "]");
            if (portal.endsWith(tenantWithoutWildcard) && tenantWithoutWildcard.length() >= matchedLength) {
                matchedLength = tenantWithoutWildcard.length();
                domain = tenantsMap.get(tenant);
                LogUtils.verbose("ToS_RepositoryImpl", "getDomainForLastMatchingPortal, found domain[" + domain + "]");
            }
        }
        LogUtils.verbose("ToS_RepositoryImpl", "<< getDomainForLastMatchingPortal, domain[" + domain + "]");
        LogUtils.verbose("ToS_RepositoryImpl", "<< getDomainByPortal, domain[" + domain + "]");
        return domain;
    }

    /**
     * Reads a flat JSON object into a TreeMap, so getDomainForPortal iterates keys in ascending
     * order, and a repeated key keeps its last value. The portal argument is only logged. A
     * MalformedJsonException is swallowed and the pairs read before it are returned; other
     * IOExceptions propagate after the reader is closed.
     */
    private static Map<String, String> createTenantsMap(String tenantsJson, String portal) throws IOException {
        JsonReader jsonReader = new JsonReader(new StringReader(tenantsJson));
        LogUtils.verbose("ToS_RepositoryImpl", ">> createTenantsMap, jsonReader[" + jsonReader + "], portal[" + portal + "]");
        jsonReader.setLenient(true);
        Map<String, String> domainsMap = new TreeMap();
        try {
            jsonReader.beginObject();
            LogUtils.verbose("ToS_RepositoryImpl", "createTenantsMap beginObject");
            while (jsonReader.hasNext()) {
                LogUtils.verbose("ToS_RepositoryImpl", "createTenantsMap while >");
                String nextName = jsonReader.nextName();
                LogUtils.verbose("ToS_RepositoryImpl", "createTenantsMap, nextName[" + nextName + "]");
                // Gson's nextString accepts string and number values only, and rejects a nested
                // object or array.
                String nextValue = jsonReader.nextString();
                LogUtils.verbose("ToS_RepositoryImpl", "createTenantsMap, nextValue[" + nextValue + "]");
                domainsMap.put(nextName, nextValue);
                LogUtils.verbose("ToS_RepositoryImpl", "createTenantsMap while <");
            }
            jsonReader.endObject();
            LogUtils.verbose("ToS_RepositoryImpl", "createTenantsMap endObject");
        } catch (MalformedJsonException e) {
            LogUtils.verbose("ToS_RepositoryImpl", "createTenantsMap catch exception " + e);
        } finally {
            LogUtils.verbose("ToS_RepositoryImpl", "createTenantsMap, finally");
            jsonReader.close();
        }
        LogUtils.verbose("ToS_RepositoryImpl", "<< createTenantsMap, domainsMap[" + domainsMap + "]");
        return domainsMap;
    }

    /**
     * When disabled, returns a fresh disabled result. Otherwise it returns latestResult only if
     * the stored portal and the argument match after stripProtocol (two nulls count as equal); any
     * other portal gets null. latestResult may itself be null while a fetch for the same portal
     * runs.
     */
    @Override
    public final TosResult findTerms(String portal) {
        return this.tosDisabled ? getDisabledTosResult() : 
            ObjectsCompat.equals(
                    this.portal != null ? StringUtils.stripProtocol(this.portal) : null, 
                    portal != null ? StringUtils.stripProtocol(portal): null
            ) ?
                this.latestResult :
                null;
    }

    /**
     * True before any fetchTerms call and after reset; false once fetchTerms has run.
     */
    @Override
    public final boolean isAccepted() {
        LogUtils.verbose("ToS_RepositoryImpl", "requiresUpdate = " + this.requiresUpdate);
        return this.requiresUpdate;
    }

    /**
     * Requires a completed fetch, since latestResult is null before one and while a new one runs.
     * On the disabled result the call has no effect.
     */
    @Override
    public final void onQuit() {
        LogUtils.verbose("ToS_RepositoryImpl", "lastTermsDeclined");
        this.latestResult.setShouldShowDialog(true);
    }

    /**
     * Changes only the in-memory flag; this method writes nothing to TosSettings.
     */
    @Override
    public final void onContinue() {
        LogUtils.verbose("ToS_RepositoryImpl", "lastTermsAccepted");
        this.latestResult.setShouldShowDialog(false);
    }

    /**
     * Cached fetch state is dropped only when terms were disabled, so the next fetchTerms starts
     * over rather than reusing that result. With terms enabled, the latest result and any running
     * fetch are kept. The subscription reference is dropped without being disposed.
     */
    @Override
    public final void reset() {
        LogUtils.verbose("ToS_RepositoryImpl", "onUserLoggedOut, mDisableToS " + this.tosDisabled);
        if (this.tosDisabled) {
            this.tosDisabled = false;
            this.latestResult = null;
            this.fetchObservable = null;
            this.subscription = null;
            this.portal = null;
        }
        this.requiresUpdate = true;
    }

    /**
     * Returns the disableToS flag from the last fetchTerms call.
     */
    @Override
    public final boolean needsAcceptance() {
        LogUtils.verbose("ToS_RepositoryImpl", "isTosDisabled, " + this.tosDisabled);
        return this.tosDisabled;
    }

    /**
     * The flags change on every call, but while a fetch is in flight the same observable is
     * returned and the new portal is ignored. For example, fetchTerms("a", false) and then
     * fetchTerms("b", true) before "a" finishes both return the fetch for "a", yet tosDisabled is
     * now true.
     */
    @Override
    public final Observable<TosResult> fetchTerms(String portal, boolean disableToS) {
        LogUtils.verbose("ToS_RepositoryImpl", ">> getLatestToS_Data, disableToS " + disableToS);
        this.requiresUpdate = false;
        this.tosDisabled = disableToS;
        LogUtils.verbose("ToS_RepositoryImpl", "getLatestToS_Data, mLatestToS_RequestResult " + this.latestResult);
        LogUtils.verbose("ToS_RepositoryImpl", "getLatestToS_Data, portal[" + portal + "], mPortal[" + this.portal + "]");
        LogUtils.verbose("ToS_RepositoryImpl", "getLatestToS_Data, mFetchTosObservable" + this.fetchObservable);
        if (this.fetchObservable != null) {
            LogUtils.verbose("ToS_RepositoryImpl", "<< getLatestToS_Data, return existing observable");
            return this.fetchObservable;
        }
        this.portal = portal;
        LogUtils.verbose("ToS_RepositoryImpl", "getLatestToS_Data, start fetching ToS for portal[" + portal + "]");
        // The disabled result is emitted after a 1 ms delay and observed on resultScheduler, so,
        // like the network branch, it is delivered asynchronously rather than during subscribe.
        if (disableToS) {
            // Terms are not required
            this.fetchObservable = Observable.just(getDisabledTosResult())
                    .delay(1, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(resultScheduler);
        } else {
            // Terms are required
            this.fetchObservable = initFetchTosObservable();
        }
        LogUtils.verbose("ToS_RepositoryImpl", "getLatestToS_Data, mFetchToSSubscription " + this.subscription);
        // The old subscription is disposed and latestResult cleared before subscribing, so no
        // result from an earlier fetch can land after this point; findTerms returns null until the
        // new result arrives.
        removeExistingSubscription();
        this.latestResult = null;
        // This internal subscription starts the fetch. In the network branch the source is shared
        // through refCount, so a caller subscribing while it runs joins the same upstream rather
        // than starting a second request.
        subscribeToTheFetchTosObservable();
        LogUtils.verbose("ToS_RepositoryImpl", "<< getLatestToS_Data, mFetchToSSubscription " + this.subscription);
        return this.fetchObservable;
    }

    /**
     * Only starts a fetch and discards the observable; the internal subscription still records the
     * result.
     */
    @Override
    public final void saveAcceptance(String portal, boolean disableToS) {
        LogUtils.verbose("ToS_RepositoryImpl", ">> startFetchingTosInBackground, portal[" + portal + "], isDisabledTC " + disableToS);
        fetchTerms(portal, disableToS);
        LogUtils.verbose("ToS_RepositoryImpl", "<< startFetchingTosInBackground, portal[" + portal + "]");
    }

    /**
     * Reads a bundled asset as text and ends every line with '\n'. If opening or reading fails,
     * the error is logged and whatever was read so far is returned, possibly an empty string.
     */
    final String readAssetFile(String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(this.context.getAssets().open(fileName)));
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                stringBuilder.append(line);
                stringBuilder.append('\n');
            }
            bufferedReader.close();
        } catch (IOException e) {
            LogUtils.logException("ToS_RepositoryImpl", e);
            LogUtils.error("ToS_RepositoryImpl", e.toString());
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
        String defaultJson = stringBuilder.toString();
        LogUtils.verbose("ToS_RepositoryImpl", "readAndStoreToSFromFile, defaultJson[" + defaultJson + "]");
        LogUtils.verbose("ToS_RepositoryImpl", "<< readAndStoreToSFromFile");
        return defaultJson;
    }

    /**
     * Compares the server version with the accepted version TosSettings holds for the current
     * domain field. Any difference, including no stored version, shows the dialog: server "3"
     * against stored "2" gives true, against "3" gives false. The data's version must be non-null.
     */
    private TosResult handleTosData(TermsData toS_data) {
        LogUtils.verbose("ToS_RepositoryImpl", ">> handleTosData, toS_data " + toS_data);
        String tosVersionFromServer = toS_data.version;
        LogUtils.debug("ToS_RepositoryImpl", "shouldShowToSDialog, mDomainForCurrentPortal[" + this.domain + "]");
        String acceptedToSVersion = this.storage.getAcceptedVersionForDomain(this.domain);
        LogUtils.debug("ToS_RepositoryImpl",
                "shouldShowToSDialog, tosVersionFromServer[" + tosVersionFromServer + "], acceptedToSVersion[" + acceptedToSVersion + "]");
        boolean shouldShowToSDialog = !tosVersionFromServer.equals(acceptedToSVersion);
        LogUtils.debug("ToS_RepositoryImpl", "shouldShowToSDialog, shouldShowToSDialog " + shouldShowToSDialog);
        TosResult tosResultOk = new TosRequestResult(toS_data, this.domain);
        tosResultOk.setShouldShowDialog(shouldShowToSDialog);
        LogUtils.verbose("ToS_RepositoryImpl", "<< handleTosData, tosResultOk " + tosResultOk);
        return tosResultOk;
    }

    /**
     * The downloaded tenants json is stored as the new default before parsing, so the fallback
     * stage reads this latest copy. If no tenant matches, domain is null and RxJava 2's
     * Observable.just rejects null, which sends the stream to the fallback stage.
     */
    private Observable<String> handleDomainsJsonObject(String tenantsJson, String portal) throws IOException {
        this.storage.setDefaultTenantsJson(tenantsJson);
        this.domain = getDomainForPortal(tenantsJson, portal);
        LogUtils.verbose("ToS_RepositoryImpl", "handleDomainsJsonObject,  mDomainForCurrentPortal[" + this.domain + "]");
        return Observable.just(this.domain);
    }

    /**
     * Looks up the domain of the portal in the tenants directory (falling back to the cached or
     * bundled tenants json), then fetches the ToS links of that domain (falling back to the cached
     * ToS of the domain or to the default ToS).
     */
    private Observable<TosResult> initFetchTosObservable() {
        LogUtils.verbose("ToS_RepositoryImpl", "initFetchTosObservable");
        // Assembled as a connectable source shared through refCount. The stages run on background
        // schedulers, and results are observed on resultScheduler.
        ConnectableObservable<TosResult> connectable = this.dataSource.getTermsFile(linksServer + "/tenantsdirectory.json").doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public final void accept(Disposable disposable) {
                LogUtils.verbose("ToS_RepositoryImpl", "doOnSubscribe, disposable " + disposable);
            }
        }).subscribeOn(Schedulers.io()).flatMap(new Function<ResponseBody, ObservableSource<?>>() {
            @Override
            public final ObservableSource<?> apply(ResponseBody responseBody) throws IOException {
                LogUtils.verbose("ToS_RepositoryImpl", "getLatestToS_Data, apply responseBody " + responseBody);
                String jsonString = responseBody.string();
                LogUtils.verbose("ToS_RepositoryImpl", "getLatestToS_Data, apply responseBody string[" + jsonString + "]");
                return TosRepositoryImpl.this.handleDomainsJsonObject(jsonString, TosRepositoryImpl.this.portal);
            }
        }, Integer.MAX_VALUE).onErrorResumeNext(new Function<Throwable, ObservableSource<?>>() {
            // Any failure above lands here, whether from the network, parsing or a missing match.
            // The domain is looked up again in the tenants json kept in TosSettings, or in the
            // bundled asset when none is kept; the asset text is stored for next time. An empty
            // domain becomes an error, which skips the links fetch. When the downloaded json had
            // no match, that same json was just stored, so this lookup fails too.
            @Override
            public final ObservableSource<?> apply(Throwable th) throws IOException {
                LogUtils.verbose("ToS_RepositoryImpl", "onErrorResumeNext. Failed to fetch tenants. Got network error[" + th + "]");
                LogUtils.verbose("ToS_RepositoryImpl", "onErrorResumeNext. Search in local file");
                String defaultTenantsJson = TosRepositoryImpl.this.storage.getDefaultTenantsJson();
                LogUtils.verbose("ToS_RepositoryImpl", "getDefaultTenantsJsonForDefaultCloud, defaultTenantsJson " + defaultTenantsJson);
                if (TextUtils.isEmpty(defaultTenantsJson)) {
                    defaultTenantsJson = TosRepositoryImpl.this.readAssetFile("tenant_configuration.json");
                    TosRepositoryImpl.this.storage.setDefaultTenantsJson(defaultTenantsJson);
                }
                TosRepositoryImpl.this.domain = TosRepositoryImpl.getDomainForPortal(defaultTenantsJson, TosRepositoryImpl.this.portal);
                LogUtils.verbose("ToS_RepositoryImpl", "onErrorResumeNext, got mDomainForCurrentPortal[" + TosRepositoryImpl.this.domain + "]");
                return TextUtils.isEmpty(TosRepositoryImpl.this.domain) ? Observable.error(new Exception("Didn't mDomainForCurrentPortal")) : Observable.just(TosRepositoryImpl.this.domain);
            }
        }).flatMap(new Function<Object, ObservableSource<TermsData>>() {
            // Stage two saves the portal-to-domain mapping and fetches that domain's links file on
            // io. For domain x the URL path becomes /x/links.json under linksServer.
            @Override
            public final ObservableSource<TermsData> apply(Object domainValue) {
                LogUtils.verbose("ToS_RepositoryImpl", "apply domain[" + (String) domainValue + "]");
                TosRepositoryImpl.this.storage.setDomainPerPortal(TosRepositoryImpl.this.portal, TosRepositoryImpl.this.domain);
                String replace = (linksServer + "/PORTAL_GOES_HERE/links.json").replace("PORTAL_GOES_HERE", TosRepositoryImpl.this.domain);
                LogUtils.verbose("ToS_RepositoryImpl", "handleDomainsJsonObject fetch terms for, url[" + replace + "]");
                return TosRepositoryImpl.this.dataSource.getTermsData(replace).subscribeOn(Schedulers.io());
            }
        }, Integer.MAX_VALUE).flatMap(new Function<TermsData, ObservableSource<TosResult>>() {
            // Null data gives a terms-less result that never shows the dialog. Otherwise the
            // result is built and the data is cached per domain as json, for the last fallback to
            // reuse.
            @Override
            public final ObservableSource<TosResult> apply(TermsData toS_data) {
                LogUtils.verbose("ToS_RepositoryImpl", "apply toS_data " + toS_data);
                if (toS_data == null) {
                    TosResult tosRequestResult = new TosRequestResult(null, TosRepositoryImpl.this.domain);
                    tosRequestResult.setShouldShowDialog(false);
                    return Observable.just(tosRequestResult);
                }
                TosResult tosRequestResult = TosRepositoryImpl.this.handleTosData(toS_data);
                TosRepositoryImpl.this.storage.setDefaultTosJsonForDomain(TosRepositoryImpl.this.domain, TosRepositoryImpl.this.gson.toJson(toS_data));
                LogUtils.verbose("ToS_RepositoryImpl", "apply return tosResultOk " + tosRequestResult);
                return Observable.just(tosRequestResult);
            }
        }, Integer.MAX_VALUE).onErrorResumeNext(new Function<Throwable, ObservableSource<TosResult>>() {
            // This is the last fallback, for any earlier error. With no domain it emits a
            // terms-less result without a dialog; if the domain has cached ToS json, it uses that.
            // Otherwise it uses the default-cloud ToS json from storage or the bundled asset, also
            // storing it under this domain so the next failure finds it directly. Each branch
            // emits exactly one result.
            @Override
            public final ObservableSource<TosResult> apply(Throwable th) {
                LogUtils.verbose("ToS_RepositoryImpl", "apply, throwable " + th);
                LogUtils.verbose("ToS_RepositoryImpl", "apply, mDomainForCurrentPortal[" + TosRepositoryImpl.this.domain + "]");
                if (TextUtils.isEmpty(TosRepositoryImpl.this.domain)) {
                    LogUtils.verbose("ToS_RepositoryImpl", "apply, we did not find domain do not show Terms");
                    TosResult tosRequestResult = new TosRequestResult(null, TosRepositoryImpl.this.domain);
                    tosRequestResult.setShouldShowDialog(false);
                    return Observable.just(tosRequestResult);
                }
                String defaultTosJsonForDomain = TosRepositoryImpl.this.storage.getDefaultTosJsonForDomain(TosRepositoryImpl.this.domain);
                LogUtils.verbose("ToS_RepositoryImpl", "apply, cachedToSForDomain[" + defaultTosJsonForDomain + "]");
                if (!TextUtils.isEmpty(defaultTosJsonForDomain)) {
                    LogUtils.verbose("ToS_RepositoryImpl", "apply, successfully got Terms & Conditions from local file for domain mDomainForCurrentPortal[" + TosRepositoryImpl.this.domain + "]");
                    return Observable.just(TosRepositoryImpl.this.handleTosData(TosRepositoryImpl.this.gson.fromJson(defaultTosJsonForDomain, TermsData.class)));
                }
                String defaultCloudTosJson = TosRepositoryImpl.this.storage.getDefaultTosJsonForDomain("vidyocloud.com");
                LogUtils.verbose("ToS_RepositoryImpl", "getDefaultTosJsonForDefaultCloud, defaultToSJsonForDefaultCloud[" + defaultCloudTosJson + "]");
                if (TextUtils.isEmpty(defaultCloudTosJson)) {
                    defaultCloudTosJson = TosRepositoryImpl.this.readAssetFile("vidyocloud_tos.json");
                    TosRepositoryImpl.this.storage.setDefaultTosJsonForDomain("vidyocloud.com", defaultCloudTosJson);
                }
                LogUtils.verbose("ToS_RepositoryImpl", "apply, cachedToSForDefaultCloudDomain[" + defaultCloudTosJson + "]");
                TosRepositoryImpl.this.storage.setDefaultTosJsonForDomain(TosRepositoryImpl.this.domain, defaultCloudTosJson);
                return Observable.just(TosRepositoryImpl.this.handleTosData(TosRepositoryImpl.this.gson.fromJson(defaultCloudTosJson, TermsData.class)));
            }
        }).publish();
        // publish with refCount connects on the first subscriber and disconnects once all have
        // disposed.
        return connectable.refCount().observeOn(resultScheduler);
    }

    /**
     * Builds a new constant result on each call: no terms, links or domain, and never a dialog.
     * setShouldShowDialog is ignored, so onQuit and onContinue leave it unchanged.
     */
    private TosResult getDisabledTosResult() {
        LogUtils.verbose("ToS_RepositoryImpl", "disableTosResult");
        return new TosResult() {
            @Override
            public final boolean isTosAvailable() {
                LogUtils.verbose("ToS_RepositoryImpl", "isToSAvailableForPortal false");
                return false;
            }

            @Override
            public final String getVersion() {
                return null;
            }

            @Override
            public final String getTermsLink() {
                return null;
            }

            @Override
            public final String getPrivacyLink() {
                return null;
            }

            @Override
            public final void setShouldShowDialog(boolean shouldShow) {
            }

            @Override
            public final boolean shouldShowTosDialog() {
                LogUtils.verbose("ToS_RepositoryImpl", "shouldShowToSDialog false");
                return false;
            }

            @Override
            public final String getDomain() {
                return null;
            }

            @Override
            public final String toString() {
                return "Disable Tos Result";
            }
        };
    }

    /**
     * On a result, it stores latestResult and clears fetchObservable, so the next fetchTerms
     * starts a new fetch. An error also clears fetchObservable but leaves latestResult null. Both
     * callbacks run on resultScheduler.
     */
    private void subscribeToTheFetchTosObservable() {
        LogUtils.verbose("ToS_RepositoryImpl", "subscribeToTheFetchTosObservable, subscribe");
        this.subscription = this.fetchObservable.doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public final void accept(Disposable disposable) {
                LogUtils.verbose("ToS_RepositoryImpl", "doOnSubscribe internal");
            }
        }).subscribe(new Consumer<TosResult>() {
            @Override
            public final void accept(TosResult tosResult) {
                LogUtils.verbose("ToS_RepositoryImpl", ">> accept, subscribeToTheFetchTosObservable, tosRequestResult " + tosResult);
                TosRepositoryImpl.this.latestResult = tosResult;
                TosRepositoryImpl.this.fetchObservable = null;
            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable th) {
                LogUtils.verbose("ToS_RepositoryImpl", ">> accept, throwable, " + th);
                th.printStackTrace();
                TosRepositoryImpl.this.fetchObservable = null;
            }
        });
    }

    /**
     * For the shared network source, disposing drops one refCount subscriber, which ends the
     * upstream if no caller is still subscribed.
     */
    private void removeExistingSubscription() {
        LogUtils.verbose("ToS_RepositoryImpl", "removeExistingSubscription");
        if (this.subscription != null && !this.subscription.isDisposed()) {
            LogUtils.verbose("ToS_RepositoryImpl", "removeExistingSubscription, remove existing subscription");
            this.subscription.dispose();
            this.subscription = null;
        }
    }
}
