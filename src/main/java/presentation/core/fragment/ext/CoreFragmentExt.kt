/*
 * Base for fragment extensions. Subclasses resolve dependencies from the fragment's DI container.
 * At construction, the class registers an observer that forwards the fragment's ON_STOP to the
 * abstract onStop.
 */
package presentation.core.fragment.ext

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.DITrigger
import presentation.core.fragment.CoreFragment

abstract class CoreFragmentExt(
        private val fragment: CoreFragment<*>
) : DIAware {

    /**
     * Read through a getter on every access, so it always follows fragment.di.
     */
    override val di: DI
        get() = fragment.di
    override val diTrigger: DITrigger? = null

    private val lifecycleObserver = object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        fun onStop() {
            this@CoreFragmentExt.onStop()
        }
    }

    /**
     * Runs at construction, so subclasses get onStop calls without registering anything.
     */
    init {
        fragment.lifecycle.addObserver(lifecycleObserver)
    }

    abstract fun onStop()

}
