package com.elnofen.smssched

import android.os.Binder
import com.android.internal.telephony.ISms
import org.robolectric.shadows.ShadowServiceManager
import java.lang.reflect.Proxy

/**
 * Stand-in for the phone's SMS service, which Robolectric's device lacks: SmsManager asks it which
 * subscription sends; every other call answers nothing.
 */
object Device {
    fun install() {
        val sms = Proxy.newProxyInstance(ISms::class.java.classLoader, arrayOf(ISms::class.java)) { _, method, _ ->
            when {
                method.name == "getPreferredSmsSubscription" -> 1
                // Registering the service needs a real Binder from asBinder.
                method.name == "asBinder" -> Binder()
                // Primitive results must not be null, since the proxy would fail to unbox them.
                // Every other call returns false, 0 or null.
                method.returnType == Boolean::class.javaPrimitiveType -> false
                method.returnType == Int::class.javaPrimitiveType -> 0
                method.returnType == Long::class.javaPrimitiveType -> 0L
                else -> null
            }
        } as ISms
        // Registered under the name SmsManager looks up, before any activity starts.
        ShadowServiceManager.addBinderService("isms", ISms::class.java, sms)
    }
}
