/*
 * Runtime exception thrown when no DI-aware application can be found. The Context constructor
 * builds a diagnostic message stating whether a fallback DI root exists, naming the context and
 * application-context classes and giving the current process name.
 */
package di

import android.content.Context
import app.util.AppUtils
import process.ProcessUtils

class MissingDiException : RuntimeException {
    constructor(context: Context) : super("""
        Failed to find di-aware application! Does root DI exist -> ${AppUtils.fallbackDiAware != null}; 
        provided context is ${context::class.simpleName}, while application context 
        is ${context.applicationContext::class.simpleName}; process name is ProcessName(name=${ProcessUtils.currentProcessName()}).
        """.trimIndent())

    constructor(message: String) : super(message)

    constructor(cause: Throwable) : super(cause)

    constructor(message: String, clause: Throwable) : super(message, clause)
}
