// Stand-in for the Singular attribution SDK (com.singular.sdk, not served by any registry). An
// attribution service is not rebuilt: init keeps the configuration, no link is ever resolved
// (the app's own DeeplinkDelegate handles the links it is opened with), events are only logged.
package com.singular.sdk

import android.content.Context
import android.util.Log

object Singular {
    private var config: SingularConfig? = null

    fun init(context: Context, config: SingularConfig): Boolean {
        this.config = config
        return true
    }

    /** Args alternate key and value. Dropped before init. */
    fun event(name: String, vararg args: Any?): Boolean {
        if (config == null) return false
        Log.d("Singular", "event $name ${args.toList()}")
        return true
    }
}
