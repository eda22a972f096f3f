/*
 * Serves tenant settings for the host returned by getHost, using two stores. One is an in-memory
 * cachedTenant filled by a network request; the other is the SharedPreferences file "tenant_dtos",
 * which holds the tenant as JSON keyed by host. Most synchronous getters re-read and parse that
 * preference entry on every call, so they reflect whatever persistTenant last wrote. observeTenant
 * returns the in-memory tenant when there is one. Otherwise requestTenant starts a store-service
 * call only if none is pending, and hands the result to callers through tenantSubject. On success
 * the fresh tenant takes the locally stored key and is cached and persisted; on failure the stored
 * copy is used when it exists.
 */
package com.mirotra.customer.core.common.services;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.common.helpers.Logger;
import com.mirotra.customer.core.common.misc.MapType;
import com.mirotra.customer.core.common.models.CountryCode;
import com.mirotra.customer.core.common.network.misc.JsonUtils;
import com.mirotra.customer.core.store.network.dtos.DeliveryAddressInfo;
import com.mirotra.customer.core.store.network.dtos.MapKeyDto;
import com.mirotra.customer.core.store.network.dtos.StoreDetails;
import com.mirotra.customer.core.store.network.dtos.StoreDto;

import rx.Single;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.subjects.BehaviorSubject;

import java.util.concurrent.TimeUnit;

import config.AppConfig;
import responses.TenantResponse;

public class TenantConfigImpl implements TenantConfig {

    /**
     * A BehaviorSubject replays its latest value, so once a tenant has been emitted, later take(1)
     * subscribers get it at once. After an error it would replay that error to every new
     * subscriber, which is why onTenantError swaps in a fresh subject.
     */
    private BehaviorSubject tenantSubject = BehaviorSubject.create();
    /**
     * Non-null while a tenant request is in flight. requestCounter numbers the requests so that a
     * late clear from an older request cannot drop a newer one.
     */
    private Subscription pendingRequest;
    private int requestCounter;
    /**
     * While this is non-null, observeTenant answers from memory and makes no network call.
     */
    private StoreDto cachedTenant;

    /**
     * Returns null for an empty host, a missing entry, or JSON that Gson rejects; the rejection is
     * logged. loadCurrentTenant performs the same read for getHost().
     */
    private StoreDto loadTenantFromPrefs(String host) {
        if (TextUtils.isEmpty(host)) return null;
        SharedPreferences sharedPreferences = Application.getInstance().getSharedPreferences("tenant_dtos", Context.MODE_PRIVATE);
        String tenantJson = sharedPreferences.getString(host, null);
        if (TextUtils.isEmpty(tenantJson)) return null;
        try {
            return JsonUtils.getGson().fromJson(tenantJson, StoreDto.class);
        } catch (JsonSyntaxException ex) {
            Logger.logException(ex);
            return null;
        }
    }

    private StoreDto loadCurrentTenant() {
        String host = getHost();
        String jsonTenant = "";
        if (!TextUtils.isEmpty(host)) {
            SharedPreferences sharedPreferences = Application.getInstance().getSharedPreferences("tenant_dtos", Context.MODE_PRIVATE);
            jsonTenant = sharedPreferences.getString(host, null);
        }
        if (TextUtils.isEmpty(jsonTenant)) return null;
        try {
            return JsonUtils.getGson().fromJson(jsonTenant, StoreDto.class);
        } catch (JsonSyntaxException ex) {
            Logger.logException(ex);
            return null;
        }
    }

    private static Single fetchTenantByKey(String tenantKey) {
        // An empty key yields Single.just(null) without calling the restaurant service.
        if (TextUtils.isEmpty(tenantKey)) return Single.just(null);
        return Application.getInstance().getStoreRepository().loadStore(tenantKey);
    }

    private static Single nullOnError(Throwable ignored) {
        return Single.just(null);
    }

    /**
     * A null response, including an error that nullOnError turned into null, yields the negation
     * of AppConfig.settingsDisabledByDefault as a Boolean. Otherwise the result is the tenant
     * inside the details.
     */
    private static Single unwrapRestaurant(StoreDetails response) {
        if (response == null) return Single.just(!AppConfig.settingsDisabledByDefault);
        return Single.just(response.getTenant());
    }

    private static String getTenantName(StoreDto tenant) {
        return tenant != null ? tenant.getName() : null;
    }

    @Override
    public String getHost() {
        return "shop.example";
    }

    @Override
    public boolean isTenantEnabled() {
        StoreDto tenantDto = loadCurrentTenant();
        return tenantDto != null && tenantDto.isEnabled();
    }

    @Override
    public boolean isCisCountry() {
        // Each getCountry call re-reads the preferences. A null country, as when no tenant is
        // stored, gives false.
        return getCountry() != null && (getCountry().equals(CountryCode.RUS)
                || getCountry().equals(CountryCode.BLR) || getCountry().equals(CountryCode.KAZ)
                || getCountry().equals(CountryCode.ARM) || getCountry().equals(CountryCode.AZE));
    }

    @Override
    public String getMapApiKey() {
        StoreDto tenantDto = loadCurrentTenant();
        // With no stored tenant, getCountry is null and isCisCountry is false, so the app's
        // default key is returned. A stored CIS tenant without mapKeys gets the fixed Yandex key.
        // Any other stored tenant uses getMapKey().apiKey.
        if ((tenantDto == null && isCisCountry()) || (tenantDto != null && tenantDto.mapKeys == null && isCisCountry())) {
            return "YOUR_YANDEX_MAPS_API_KEY";
        } else if (tenantDto == null) {
            return Application.getInstance().getDefaultMapKey();
        } else {
            return tenantDto.getMapKey().apiKey;
        }
    }

    @Override
    public Single observeTenantName() {
        return observeTenant().map(tenant -> getTenantName((StoreDto) tenant));
    }

    @Override
    public boolean isLocalOnly() {
        return false;
    }

    @Override
    public String getContactPhone() {
        StoreDto tenantDto = loadCurrentTenant();
        if (tenantDto != null && tenantDto.getContactInfo() != null && tenantDto.getContactInfo().phone != null)
            return tenantDto.getContactInfo().phone;
        return "";
    }

    @Override
    public MapType getMapType() {
        StoreDto tenantDto = loadCurrentTenant();
        // With no stored tenant, isCisCountry is false for the reason given in getMapApiKey, so
        // GOOGLE is returned.
        if (tenantDto == null && isCisCountry()) {
            return MapType.YANDEX_FREE;
        } else if (tenantDto == null && !isCisCountry()) {
            return MapType.GOOGLE;
        } else {
            return MapType.Companion.fromType(tenantDto.getMapKey().type);
        }
    }

    @Override
    public Single observeTenantUnavailable() {
        return observeTenant().map(tenant -> isTenantInactive((StoreDto) tenant));
    }

    @Override
    public boolean isYandexMap() {
        // Goes through the TenantConfig registered in the app component rather than this instance,
        // and may call getMapType twice.
        return (Application.getAppComponent().getTenantConfig().getMapType() == MapType.YANDEX_FREE
                || Application.getAppComponent().getTenantConfig().getMapType() == MapType.YANDEX_ENTERPRISE);
    }

    @Override
    public boolean isMultiTenant() {
        return Application.getInstance().getSettings().isMultiTenant();
    }

    @Override
    public boolean isLoyaltyEnabled() {
        DeliveryAddressInfo tenant = loadCurrentTenant();
        return tenant != null && tenant.isLoyaltyEnabled();
    }

    @Override
    public String getTenantKey() {
        StoreDto tenantDto = loadCurrentTenant();
        // A stored tenant without a name yields "" even when it has a key.
        if (tenantDto != null && tenantDto.getName() != null && tenantDto.getKey() != null) {
            return tenantDto.getKey();
        }
        return "";
    }

    @Override
    public CountryCode getCountry() {
        DeliveryAddressInfo tenant = loadCurrentTenant();
        if (tenant != null && tenant.country != null) return tenant.country;
        return null;
    }

    @Override
    public String getTenantTitle() {
        StoreDto tenantDto = loadCurrentTenant();
        if (tenantDto != null) {
            return tenantDto.getTitle();
        }
        return "";
    }

    @Override
    public String getGoogleMapKey() {
        StoreDto tenantDto = loadCurrentTenant();
        // The first mapKeys entry whose type equals GOOGLE's wins. No stored tenant, an empty
        // list, or no Google entry all fall back to the app's default key.
        if (tenantDto == null || tenantDto.mapKeys == null || (tenantDto.mapKeys != null && tenantDto.mapKeys.size() == 0)) {
            return Application.getInstance().getDefaultMapKey();
        }
        for (MapKeyDto mapKey : tenantDto.mapKeys) {
            if (mapKey.type == MapType.GOOGLE.getType()) {
                return mapKey.apiKey;
            }
        }
        return Application.getInstance().getDefaultMapKey();
    }

    @Override
    public Single observeSettings() {
        if (isLocalOnly()) return Single.just(Boolean.FALSE);

        // The tenant name is used as the key for fetchTenantByKey. Because onErrorResumeNext sits
        // after both earlier steps, a failed tenant request also ends as null and then as the
        // default flag.
        return observeTenantName().flatMap(tenantKey -> fetchTenantByKey((String) tenantKey))
                .onErrorResumeNext(error -> nullOnError((Throwable) error))
                .flatMap(details -> unwrapRestaurant((StoreDetails) details));
    }

    @Override
    public Single setTenantKey(String key) {
        // Both observeTenant paths hand out the same object that cachedTenant holds, so setting
        // the key here also changes the in-memory tenant before it is persisted.
        return observeTenant().doOnSuccess(tenant -> {
            StoreDto tenantDto = (StoreDto) tenant;
            tenantDto.setKey(key);
            persistTenant(tenantDto);
        });
    }

    @Override
    public Single observeTenant() {
        if (isLocalOnly()) return Single.just(null);
        StoreDto tenantDto = cachedTenant;
        if (tenantDto != null) {
            return Single.just(tenantDto);
        }
        return requestTenant();
    }

    private static Boolean isTenantInactive(StoreDto tenant) {
        return tenant == null || !tenant.isActive();
    }

    public synchronized Single requestTenant() {
        if (pendingRequest == null) {
            // clearPending runs both on unsubscribe and after termination. It resets
            // pendingRequest only if requestCounter still equals this request's id.
            final int requestId = ++requestCounter;
            Action0 clearPending = () -> clearRequestIfCurrent(requestId);
            // The 10-second timeout counts on the main-thread scheduler. A TimeoutException, like
            // any other error from the call or the mapping, goes to fallbackToCached.
            pendingRequest = Application.getAppComponent().getStoreService().getTenant(getHost())
                    .timeout(10, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                    .map(this::applyTenantToResponse)
                    .doOnSuccess(this::setCachedTenant)
                    .onErrorResumeNext(this::fallbackToCached)
                    .doOnUnsubscribe(clearPending)
                    .doAfterTerminate(clearPending)
                    .subscribe(this::emitTenant, this::onTenantError);
        }
        // Reads the subject current at call time. If the request ends in an error, callers already
        // waiting receive it, and the next call subscribes to the replacement subject.
        return tenantSubject.take(1).toSingle();
    }

    private void clearRequestIfCurrent(final int requestId) {
        synchronized (this) {
            if (requestId == requestCounter) {
                pendingRequest = null;
            }
        }
    }

    /**
     * The server's key is always overwritten: with the stored tenant's key, or with null when
     * nothing is stored. A key set through setTenantKey therefore survives a refresh.
     */
    private StoreDto applyTenantToResponse(TenantResponse tenantResponse) {
        StoreDto cachedDto = loadTenantFromPrefs(getHost());
        if (cachedDto != null) {
            tenantResponse.tenant.setKey(cachedDto.getKey());
        } else {
            tenantResponse.tenant.setKey(null);
        }

        return tenantResponse.tenant;
    }

    public void setCachedTenant(StoreDto tenant) {
        cachedTenant = tenant;
        persistTenant(tenant);
    }

    /**
     * A stored entry replaces cachedTenant. If neither exists, the original error continues to
     * onTenantError. doOnSuccess sits before onErrorResumeNext, so this fallback result is not
     * persisted again.
     */
    private Single<StoreDto> fallbackToCached(Throwable error) {
        StoreDto fallbackDto = loadTenantFromPrefs(getHost());
        if (fallbackDto != null) {
            cachedTenant = fallbackDto;
        }
        if (cachedTenant == null) {
            return Single.error(error);
        }
        return Single.just(cachedTenant);
    }

    private void emitTenant(StoreDto tenant) {
        tenantSubject.onNext(tenant);
    }

    private void onTenantError(Throwable throwable) {
        // Shares the lock with requestTenant, so no caller can pick up the failed subject once it
        // has been swapped.
        synchronized (this) {
            tenantSubject.onError(throwable);
            // replace the failed subject with a fresh one
            tenantSubject = BehaviorSubject.create();
        }
    }

    private void persistTenant(StoreDto tenant) {
        // A null tenant or empty JSON writes nothing. Entries are keyed by getHost(), as they are read.
        if (tenant == null) return;
        String tenantJson = JsonUtils.getGson().toJson(tenant);
        if (TextUtils.isEmpty(tenantJson)) return;
        // apply writes to disk asynchronously but updates the in-memory preferences at once, so
        // the next loadCurrentTenant sees the new JSON.
        Application.getInstance().getSharedPreferences("tenant_dtos", Context.MODE_PRIVATE).edit().putString(getHost(), tenantJson).apply();
    }
}
