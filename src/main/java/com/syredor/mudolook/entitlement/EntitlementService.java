/*
 * Records pending entitlement work as boolean flags in one private preferences file, and drops the
 * stored ticket on sign-out. Each method opens that file through the injected factory and writes
 * with apply(), which changes the in-memory values at once and saves to disk in the background.
 */
package com.syredor.mudolook.entitlement;

import android.content.Context;
import android.content.SharedPreferences;

import com.syredor.mudolook.auth.AuthenticationProvider;
import com.syredor.mudolook.utils.SharedPreferencesFactory;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Keeps the entitlement state in the "EntitlementPrefs" preferences; requests to the entitlement
 * server are queued there until one can be made.
 */
@Singleton
public class EntitlementService implements AuthenticationProvider {
    private final SharedPreferencesFactory _sharedPreferencesFactory;

    @Inject
    public EntitlementService(SharedPreferencesFactory sharedPreferencesFactory) {
        _sharedPreferencesFactory = sharedPreferencesFactory;
    }

    /**
     * Setting a flag that is already set changes nothing, and no method of this class clears
     * either flag.
     */
    public void queueReregisterDevice() {
        getPreferences().edit().putBoolean("reregisterDevicePending", true).apply();
    }

    public void queueAuthenticate() {
        getPreferences().edit().putBoolean("authenticatePending", true).apply();
    }

    /**
     * Only the ticket key is removed; any pending reregister or authenticate flag stays set.
     */
    public void signOut() {
        getPreferences().edit().remove("entitlementTicket").apply();
    }

    private SharedPreferences getPreferences() {
        return _sharedPreferencesFactory.getSharedPreferences("EntitlementPrefs", Context.MODE_PRIVATE);
    }
}
