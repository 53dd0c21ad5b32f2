/*
 * Tracks the image link of a loadable image view and reports when its image load may be treated as
 * done. Setting imageLink to a different value passes the new link to linkResolverCallback and
 * marks the link as changed. The lifecycle and DI members all come from the target view. run hands
 * linkFlow to collectLatestWhileStarted with a block that invokes onLoadCleared if it is set, so
 * run has to be called before that hook can fire.
 */
package app.widget.ext

import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.flow.EventFlow
import ui.lifecycle.LoadAwaitable
import pelvorix.asset.serialization.collectLatestWhileStarted
import app.model.ImageLink
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.DIContext as DiContext
import org.kodein.di.DITrigger as DiTrigger
import org.kodein.di.instance as diInstance
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import link.LinkResolver
import ui.lifecycle.LoadableView

/**
 * An image extension to be used with [LoadableView] views.
 *
 * The [linkFlow] is an event flow whose events are collected in [run]. The
 * function [linkResolverCallback] is called with the new link whenever a
 * different link is set.
 */
class ImageExtensionImpl<T>(
    private val target: T,
    private val linkFlow: EventFlow<Unit>,
    private val linkResolverCallback: (ImageLink?) -> Unit
) : ImageExtension,
    LifecycleOwner,
    DIAware,
    Runnable,
    LoadAwaitable where T : ImageView, T : LoadableView, T : DIAware, T : LifecycleOwner {

    override var imageLink: ImageLink? = null
        set(value) {
            val oldValue = field
            field = value
            // Equal links, null to null included, skip the callback and leave linkChanged
            // unchanged.
            if (oldValue != value) {
                linkResolverCallback(value)
                linkChanged = true
            }
        }

    var onLoadCleared: (() -> Unit)? = null
    private var linkChanged = false
    private val linkResolver : LinkResolver by diInstance()
    private val loadEvents = MutableSharedFlow<Unit>(
        replay = 1,
        extraBufferCapacity = 0,
        onBufferOverflow = BufferOverflow.SUSPEND
    )

    override suspend fun awaitLoad() : Boolean {
        delay(100)
        // Polls in 100 ms steps while a link is set, the view is shown, and either no change has
        // happened or no drawable is present yet; always returns true.
        while (imageLink != null
            && (!linkChanged || target.drawable == null)
            && target.isShown
        ) {
            delay(100)
        }
        return true
    }

    override val di : DI
        get() = target.di

    override val diContext: DiContext<*>
        get() = target.diContext

    override val diTrigger: DiTrigger?
        get() = target.diTrigger

    override val lifecycle: Lifecycle
        get() = target.lifecycle

    override fun run() {
        collectLatestWhileStarted(
            linkFlow
        ) {
            onLoadCleared?.invoke()
        }
    }
}
