/*
 * Stores whether the app is on its first run as a boolean in private shared preferences, reached
 * through one lazily created instance.
 */
package com.velnoren.whastsend

import android.content.Context

/**
 * Singleton class to sharedpref whether app run first or not
 */
class FirstRunPrefs private constructor(context: Context) {

    init {
        // The context goes into a companion field, so only the context from the first getOrCreate
        // call is kept.
        appContext = context
    }

    fun setFirstRun(first: Boolean) {
        val context = appContext
        val editor = context!!.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit()
        editor.putBoolean("First", first)
        editor.apply()
    }

    /**
     * Defaults to true when "First" was never written, so a fresh install reports a first run
     * until setFirstRun(false).
     */
    val isFirstRun: Boolean
        get() {
            val context = appContext
            return context!!.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
                    .getBoolean("First", true)
        }

    companion object {

        private var instance: FirstRunPrefs? = null
        private var appContext: Context? = null

        private var prefsName = "com.velnoren.whastappsend"

        @Synchronized
        fun getOrCreate(context: Context): FirstRunPrefs {
            // Synchronized, so concurrent first calls still build only one instance.
            if (instance == null) {
                instance = FirstRunPrefs(context)
            }
            return instance as FirstRunPrefs
        }
    }
}
