/*
 * Stores and reads a dark-mode flag in a private shared-preferences file. Both accessors go
 * through getPreferences, so they always use the same file and key.
 */
package com.elnofen.smssched

import android.content.Context
import android.content.SharedPreferences

private const val pref_id = "preferences"
private const val dark_mode = "dark_mode"

fun isDarkMode(context: Context): Boolean {
    // Returns false until setDarkMode has stored a value.
    return getPreferences(context).getBoolean(dark_mode, false)
}

fun setDarkMode(context: Context, darkMode: Boolean) {
    getPreferences(context).edit()
            .putBoolean(dark_mode, darkMode)
            .apply()
}

fun getPreferences(context: Context): SharedPreferences {
    return context.getSharedPreferences(pref_id, Context.MODE_PRIVATE)
}
