/*
 * Base class for objects that receive a CoreActivity's callbacks. Each hook does nothing unless
 * overridden. The DI container, context, trigger and lifecycle are read from the activity on every
 * access, so a delegate's injected properties resolve against the activity's own DI.
 */
package app.core.activity

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.DIContext
import org.kodein.di.DITrigger

/**
 * Receives the callbacks of a [CoreActivity] and shares its injection and lifecycle.
 */
abstract class ActivityDelegate(
        val activity: CoreActivity
) : DIAware, LifecycleOwner {

    open fun onCreate(intent: Intent?, bundle: Bundle?) {}

    open fun onNewIntent(intent: Intent?) {}

    open fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {

    }

    open fun onWindowFocusChanged(hasFocus: Boolean) {

    }

    /**
     * This is read through on each access, so the activity's lazily built DI is only resolved when
     * a delegate first needs an injected value.
     */
    override val di: DI
        get() = activity.di

    override val diContext: DIContext<*>
        get() = activity.diContext

    override val diTrigger: DITrigger?
        get() = activity.diTrigger

    /**
     * The lifecycle of the owning activity
     */
    override val lifecycle: Lifecycle
        get() = activity.lifecycle

}
