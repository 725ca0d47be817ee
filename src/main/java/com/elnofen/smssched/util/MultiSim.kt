package com.elnofen.smssched.util

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.telephony.SmsManager
import android.telephony.SubscriptionInfo
import android.telephony.SubscriptionManager

class MultiSim {

    /**
     * Example toString: slot 1, name "Work", carrier "X" gives "1: Work (X)".
     */
    data class SimInfo(val slot: Int, val carrier: CharSequence, val displayName: CharSequence) {
        override fun toString(): String {
            return "$slot: $displayName ($carrier)"
        }
    }

    /** thrown if carrier info is requested but not supported by the system **/
    class APILowException: Exception("The API version of this device is too low!")

    /** thrown if the carrier info of a slot can't be retrieved **/
    class CantRetrieveCarrierException(num: Int): Exception("Could not retrieve the carrier of the sim slot $num!")

    /**
     * SIM enumeration needs API 22 or later and the READ_PHONE_STATE permission. Without either,
     * each method falls back to "no SIM" or the default subscription.
     */
    companion object Util {

        /**
         * Provide slot numbers + carrier names + display names of the active SIMs.
         * NOTE: may be empty.
         */
        fun getAvailableSims(context: Context): Set<SimInfo> {
            val set = HashSet<SimInfo>()
            // Returns an empty set, rather than throwing, when the API level or the permission is
            // missing.
            if (!supportedBySystem() || !Permissions.readPhoneStateGranted(context)) return HashSet()
            // Probes slots 0 through 6 inclusive. Empty slots throw CantRetrieveCarrierException
            // and are skipped.
            for (i in 0..6) {
                try {
                    val info = getCarrierInfo(context, i)
                    // A missing carrier name or display name is shown as "?".
                    set.add(SimInfo(i, info.carrierName ?: "?", info.displayName ?: "?"))
                } catch (e: APILowException) {
                    return HashSet()
                } catch (e: CantRetrieveCarrierException) {}
            }
            return set
        }

        /**
         * If more than one SIM is available, we must show the selection and ask the user to choose which sim to send from.
         */
        fun mustShowSelectionLayout(context: Context): Boolean {
            // A single-SIM device, or a device where SIMs can't be read, needs no picker.
            return getAvailableSims(context).size > 1
        }

        /**
         * @return true if the API level is sufficiently high (Lollipop MR1 or later).
         */
        fun supportedBySystem(): Boolean {
            return isLollipopMR1()
        }

        /**
         * @param slot the slot whose carrier you want
         * @return the carrier that occupies slot [slot]
         */
        @SuppressLint("NewApi")
        private fun getCarrierInfo(context: Context, slot: Int): SubscriptionInfo {
            if (!supportedBySystem()) throw APILowException()
            val manager = SubscriptionManager.from(context)
            // A null manager and an empty slot both raise CantRetrieveCarrierException.
            return manager?.getActiveSubscriptionInfoForSimSlotIndex(slot) ?: throw CantRetrieveCarrierException(slot)
        }

        /**
         * Make sure that a specific sim slot is active (has a SIM card).
         * @param slot the slot to test
         * @return returns false if the system does not support it
         */
        fun isSimActive(context: Context, slot: Int): Boolean {
            return if (supportedBySystem() && Permissions.readPhoneStateGranted(context)) {
                (context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as SubscriptionManager?)
                        ?.getActiveSubscriptionInfoForSimSlotIndex(slot) != null
            } else {
                false
            }
        }

        /**
         * Falls back to the default SMS subscription when the API level is too low, the service is
         * missing, or the slot is empty.
         */
        fun getSubscriptionId(context: Context, slot: Int): Int {
            if (supportedBySystem() && Permissions.readPhoneStateGranted(context)) {
                val manager = (context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as SubscriptionManager?) ?: return SmsManager.getDefaultSmsSubscriptionId()
                return manager.getActiveSubscriptionInfoForSimSlotIndex(slot)?.subscriptionId ?: SmsManager.getDefaultSmsSubscriptionId()
            } else {
                return SmsManager.getDefaultSmsSubscriptionId()
            }
        }

        /* Helpers */
        private fun isMarshmallow(): Boolean {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
        }
        private fun isLollipopMR1(): Boolean {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1
        }
    }
}
