/*
 * Runs one-time setup when the app process starts: the date-time and preference libraries, crash
 * reporting, Firebase, in-app billing, and then loading stored messages. The billing object is
 * kept in a lateinit field for other code to use. The ad-free flag lives in a preference-backed
 * object and is read through the companion's HIDE_ADS.
 */
package com.elnofen.smssched

import android.support.multidex.MultiDexApplication
import com.chibatching.kotpref.Kotpref
import com.chibatching.kotpref.KotprefModel
import com.crashlytics.android.Crashlytics
import com.crashlytics.android.core.CrashlyticsCore
import com.elnofen.smssched.data.MessageManager
import com.google.firebase.FirebaseApp
import com.jakewharton.threetenabp.AndroidThreeTen
import io.fabric.sdk.android.Fabric
import org.solovyev.android.checkout.Billing

/**
 * Launch-time initilizations should be here.
 */
class MyApplication : MultiDexApplication() {
    /**
     * Assigned in onCreate; reading it before then throws.
     */
    lateinit var billing: Billing

    override fun onCreate() {
        super.onCreate()
        AndroidThreeTen.init(this)
        Kotpref.init(this)

        val crashlyticsCore = CrashlyticsCore.Builder()
                .disabled(false)
                .build()
        val crashlytics = Crashlytics.Builder()
                .core(crashlyticsCore)
                .build()

        Fabric.with(this, crashlytics)

        FirebaseApp.initializeApp(this)

        val configuration = object : Billing.DefaultConfiguration() {
            // The billing public key comes from a string resource.
            override fun getPublicKey() = getString(R.string.license_key)
        }
        // The safe call skips clearing when the configuration has no cache; otherwise cached
        // billing data is dropped before Billing is built.
        configuration.cache?.clear()
        billing = Billing(this, configuration)

        // Runs last, after every library above has been initialized.
        MessageManager.getInstance().readFromDisk(applicationContext)
    }

    object AdFree : KotprefModel() {
        var adFree by booleanPref(false)
    }

    companion object {
        private const val PREF_ADFREE = "adfree"

        private const val HIDE_ADS_DEBUG_BUILDS = true

        @JvmStatic
        val HIDE_ADS: Boolean
            get() = AdFree.adFree
    }
}
