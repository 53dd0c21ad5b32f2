package app.widget.ext

import android.graphics.Typeface
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import ui.lifecycle.LoadAwaitable
import app.font.TypefaceLoader
import app.io.throwIfFatal
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.DIContext as DiContext
import org.kodein.di.DITrigger as DiTrigger
import org.kodein.di.instance as diInstance
import pelvorix.asset.serialization.toLifecycleStateFlow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import link.Link
import ui.lifecycle.LoadableView

/**
 * A font extension to be used with [LoadableView] views. The font extension can
 * be used potentially with any view that has a setTypeface call.
 *
 * To create a font extension, instantiate this class either directly or through
 * delegation when extending a textual view class. The [onTypefaceLoaded]
 * callback (a function that accepts a [Typeface]) is invoked once a new
 * typeface has been loaded from the font referenced by a [Link]. If loading
 * fails, [Typeface.DEFAULT] is passed instead.
 * It can be used to call setTypeface.
 *
 * To access the view from within the font extension, simply access the
 * [target] field.
 */
class FontExtensionImpl<T>(
    private val target: T,
    private val onTypefaceLoaded: (Typeface?) -> Unit
) : FontLinkReceiver,
    LifecycleOwner,
    DIAware,
    Runnable,
    LoadAwaitable where T : View, T : LoadableView, T : DIAware, T : LifecycleOwner {

    private val fontManager: TypefaceLoader by diInstance()
    /**
     * A StateFlow drops a link equal to the current one. If several links are set quickly, the
     * collector may see only the latest.
     */
    val fontLinkState = MutableStateFlow<Link?>(null)

    /** The link of the font set last. */
    val fontLink: Link? get() = fontLinkState.value
    /**
     * Set after the first delivered typeface and never reset, so awaitLoad does not wait for any
     * later link.
     */
    private var typefaceLoaded = false

    /**
     * Sets the [Link] of the font to load.
     */
    override fun setFontLink(
        link: Link?
    ) {
        fontLinkState.value = link
    }

    override suspend fun awaitLoad() : Boolean {
        // Polls every 100 ms. It stops once no link is set, a typeface has been delivered, or the
        // view is not shown. It always returns true.
        delay(100)
        while (fontLinkState.value != null
            && !typefaceLoaded
            && target.isShown
        ) {
            delay(100)
        }
        return true
    }

    override val lifecycle: Lifecycle
        get() = target.lifecycle

    override val di: DI
        get() = target.di

    override val diContext: DiContext<*>
        get() = target.diContext

    override val diTrigger: DiTrigger?
        get() = target.diTrigger

    private inner class TypefaceEmitter(
        private val collector: FlowCollector<Typeface>
    ) : FlowCollector<Link?> {
        override suspend fun emit(value: Link?) {
            val typeface = if (value != null) {
                val load = fontManager.loadTypeface(value)
                // Fatal errors are rethrown. Any other load failure falls back to
                // Typeface.DEFAULT.
                try {
                    load()
                } catch (ex: Throwable) {
                    ex.throwIfFatal()
                    Typeface.DEFAULT
                }
            } else {
                null
            }
            // A null link emits nothing, so the callback is not called and the previous typeface
            // stays.
            if (typeface != null) collector.emit(typeface)
        }
    }

    private inner class TypefaceCollector(
        private val flow: Flow<Link?>
    ) : Flow<Typeface> {
        override suspend fun collect(collector: FlowCollector<Typeface>) {
            flow.collect(TypefaceEmitter(collector))
        }
    }

    override fun run() {
        // Nothing loads until run is called. Collection is tied to this owner's lifecycle at
        // STARTED.
        toLifecycleStateFlow(
            TypefaceCollector(fontLinkState),
            Lifecycle.State.STARTED
        ) { value ->
            onTypefaceLoaded(value)
            // Redraws the view with the new typeface.
            target.invalidate()
            typefaceLoaded = true
        }
    }
}
