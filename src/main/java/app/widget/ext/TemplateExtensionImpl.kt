/*
 * Drives a view's text from a template that is either resolved locally into a string or processed
 * by the template plugin, depending on a boolean flow. Calling run starts the subscription, which
 * feeds each non-null text to the callback and marks it loaded. Setting preview clears loaded, so
 * awaitLoad keeps polling until the new template's text is delivered or the view is hidden.
 */
package app.widget.ext

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.flow.LiveValue
import pelvorix.asset.serialization.toLifecycleStateFlow
import app.model.PostProcessing
import app.model.Template
import app.state.BooleanStateListener
import app.template.Processable
import app.template.TemplateContainer
import app.template.TemplateData
import app.template.TemplatePlugin
import app.template.TemplateSource
import app.variable.VariableScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import org.kodein.di.DIAware
import org.kodein.di.direct
import org.kodein.di.instance
import ui.lifecycle.LoadAwaitable
import ui.lifecycle.LoadableView

internal class TemplateExtensionImpl<T>(
    private val view: T,
    private val callback: (CharSequence) -> Unit
) : LifecycleOwner by view,
    DIAware by view,
    Runnable, LoadAwaitable where T : View, T : LoadableView, T : DIAware, T : LifecycleOwner {

    private val templateResolver: TemplatePlugin by instance()
    private val getTemplatePreviewUseCase: BooleanStateListener by instance()

    private val previewState = LiveValue<PostProcessing?>()

    /** The template (any PostProcessing: a Template, a composite ...) whose text the view shows; null shows none. */
    var preview: PostProcessing?
        get() = previewState.getValueOrNull()
        set(value) {
            // Cleared before the new value is published, so a loaded flag left by the previous
            // template cannot end awaitLoad early.
            loaded = false
            previewState.value = value
        }
    private var stopped = false
    @Volatile
    private var loaded = false

    /**
     * Flattens a Processable tree recursively: a container joins its children's texts with its id
     * as separator (children "a" and "b" with id "-" give "a-b"), and a source resolves its spec
     * first and passes that text to variables.
     */
    private fun resolveText(processable: Processable): String =
        when (processable) {
            is TemplateData -> processable.string
            is TemplateContainer -> processable.children.joinToString(processable.id) { child ->
                resolveText(child)
            }
            is TemplateSource -> {
                val resolved = resolveText(processable.spec)
                processable.variables(resolved)
            }
            else -> throw IllegalArgumentException()
        }

    // Polls every 100 ms while a template is pending, the extension is active and the view is shown.
    override suspend fun awaitLoad(): Boolean {
        delay(100)
        while (previewState.getValueOrNull() != null && !loaded) {
            if (stopped || !view.isShown) {
                // Every exit returns true, including when waiting is abandoned.
                return true
            }
            delay(100)
        }
        return true
    }

    override fun run() {
        // flatMapLatest drops the previous inner flow whenever the boolean changes, so only the
        // current mode produces text.
        val flow = getTemplatePreviewUseCase().flatMapLatest { resolve ->
            if (resolve) {
                previewState.map { template -> template?.let { resolveText(it) } }
            } else {
                previewState.flatMapLatest { data ->
                    if (data != null) {
                        // A VariableScope is fetched from the view's container for each new
                        // non-null template.
                        val previewDi = view.di
                        val preview = previewDi.direct.instance<VariableScope>()
                        templateResolver.process(data, preview)
                    } else {
                        flowOf(null)
                    }
                }
            }
        }

        this.toLifecycleStateFlow(flow, Lifecycle.State.STARTED) { text ->
            // A template set to null leaves the view's text as it is.
            if (text != null) {
                callback(text)
                // Set only after the callback, so awaitLoad returns once the text has been handed
                // over.
                loaded = true
            }
        }
    }
}
