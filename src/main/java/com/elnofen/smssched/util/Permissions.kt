/*
 * Checks and requests runtime permissions in two groups: contacts plus SMS sending, which the app
 * requires, and phone-state reading, which only multi-SIM lookups need. Each request method pairs
 * with its own request code. The activity's permission-result callback receives that code.
 */
package com.elnofen.smssched.util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.support.v4.app.ActivityCompat

object Permissions {

    /* Contacts and SMS */
    private val required_permissions = arrayOf(
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.SEND_SMS
    )
    val REQUEST_CODE_REQUIRED = 1333
    /**
     * Both permissions are asked for in one system request. The grant results come back under this
     * code.
     */
    fun grantAllRequired(activity: Activity) {
        ActivityCompat.requestPermissions(activity, required_permissions, REQUEST_CODE_REQUIRED)
    }
    /**
     * Returns false at the first permission that is not granted. Both must be granted for a true
     * result.
     */
    fun allRequiredGranted(activity: Activity): Boolean {
        for (p in required_permissions) {
            if (ActivityCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) return false
        }
        return true
    }



    /* Phone state */

    val REQUEST_CODE_READ_PHONE_STATE = 1334
    /**
     * MultiSim checks this before any subscription lookup. Without it, MultiSim reports no SIMs or
     * falls back to the default SMS subscription.
     */
    fun readPhoneStateGranted(context: Context): Boolean {
        return ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
    }
    fun askForReadPhoneState(activity: Activity) {
        ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.READ_PHONE_STATE), REQUEST_CODE_READ_PHONE_STATE)
    }
}
