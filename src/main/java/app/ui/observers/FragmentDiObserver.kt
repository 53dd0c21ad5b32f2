/*
 * Base for lifecycle observers tied to one fragment: constructing it subscribes it to the
 * fragment's lifecycle, and its dependencies resolve from the fragment's DI container and context.
 */
package app.ui.observers

import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.DIContext
import org.kodein.di.DITrigger
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import presentation.core.fragment.BareboneFragment

// Lifecycle observer that registers itself on the fragment and shares the fragment's DI container.
abstract class FragmentDiObserver(
    val fragment: BareboneFragment
) : DefaultLifecycleObserver, DIAware {

    init {
        fragment.lifecycle.addObserver(this)
    }

    override val di: DI
        get() = fragment.di

    override val diContext: DIContext<*>
        get() = fragment.diContext

    /**
     * With no trigger, injected properties are resolved lazily on first access.
     */
    override val diTrigger: DITrigger?
        get() = null

    /**
     * onStart and onDestroy are final and empty, so subclasses cannot react to them; the other
     * callbacks stay overridable.
     */
    final override fun onStart(owner: LifecycleOwner) {}
    override fun onCreate(owner: LifecycleOwner) {}
    override fun onResume(owner: LifecycleOwner) {}
    override fun onPause(owner: LifecycleOwner) {}
    override fun onStop(owner: LifecycleOwner) {}
    final override fun onDestroy(owner: LifecycleOwner) {}
}
