/*
 * Shows an image layer whose picture comes either from a fixed link or from a template resolved
 * against variables. setImageLayer applies the background colour and scale type at once, then
 * stores an ImageData in a LiveValue. The flow built in onInit watches that value and starts a new
 * pipeline on each distinct change. For templated sources, each resolved string is parsed into a
 * Link by MappedFlow and LinkMappingCollector, then combined with the current episode id before it
 * is typed and wrapped in an ImageLink. The resulting links reach the imageLink setter while the
 * lifecycle is at least STARTED.
 */
package presentation.widget.layer

import android.content.Context
import android.graphics.Color
import androidx.lifecycle.Lifecycle
import app.flow.LiveValue
import app.link.nav.ImageRequestType
import app.link.nav.LinkFeature as LinkTag
import app.variable.VariableScope
import app.util.AppUtils
import kotlinx.coroutines.flow.map
import app.model.Colour
import app.model.Component
import app.model.Component.ImageSettings.ImageSource
import app.model.ImageLink
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import org.kodein.di.DI
import app.types.DIAware
import org.kodein.di.direct
import org.kodein.di.instance
import predicate.Rewriter
import presentation.widget.CenterCropImageView
import presentation.widget.link.toScaleType
import pelvorix.asset.serialization.toLifecycleStateFlow as observeLifecycle
import link.Link
import link.LinkSource as LinkFactory
import app.template.TemplatePlugin as TemplateResolver

/**
 * A CenterCropImageView that renders image layers from templates.
 */
class LayerImageView(context: Context) : CenterCropImageView(context, null, 0) {
    override val di: DI by lazy { AppUtils.findDi(false) { context } }
    private val templateResolver: TemplateResolver by instance()
    private val linkFactory: LinkFactory by instance()

    private val imageState = LiveValue<ImageData>()

    override fun onInit() {
        super.onInit()
        // The Rewriter wraps the scope with an identity mapping, and one scope serves both
        // template resolution and the episode lookup.
        val recordCallback: VariableScope = direct.instance<Rewriter>().rewrite(direct.instance<VariableScope>()) { it }

        // ImageData is a data class, so equal configurations are dropped here. flatMapLatest
        // cancels the previous template pipeline when new data arrives.
        val imageLinks = imageState.distinctUntilChanged()
            // if any part of the above changes
            .flatMapLatest { data ->
                when (val link = data.imageLinkTemplate) {
                    is ImageSource.Direct -> flowOf(
                        ImageLink(link.link, maskImageLink = data.maskImageLink, backgroundColor = data.backgroundColor)
                    )
                    is ImageSource.Templated -> MappedFlow(templateResolver.process(link.template, recordCallback), this, link)
                        .combine(recordCallback["episode"].valueFlow().map { v -> v.map { (it as? app.variable.ModelLoader)?.get("id") } }) { resolved, episode ->
                            resolved?.let {
                                // a link without a type is treated as an image
                                val imageType = it.type ?: ImageRequestType.UI_IMAGE

                                // if an episode id was provided, tag the link with it
                                val episodeTag = (episode.getOrNull() as? String)?.let { id ->
                                    LinkTag.ResourceTag(LinkTag.Kind.RELEASE, id)
                                }
                                // A missing resolved link, or a null result from withType, emits
                                // null instead of an ImageLink. combine emits again whenever the
                                // link or the episode id changes.
                                it.withType(imageType, episodeTag)?.let { typedLink ->
                                    ImageLink(typedLink, maskImageLink = data.maskImageLink, backgroundColor = data.backgroundColor)
                                }
                            }
                        }
                }
            }
            .flowOn(Dispatchers.Default)
        // Each emitted value, including null, goes to the imageLink property, but only while the
        // lifecycle is at least STARTED.
        observeLifecycle(imageLinks, Lifecycle.State.STARTED, (this::imageLink)::set)

    }

    /**
     * The colour and scale type change immediately, but the image itself arrives asynchronously
     * through the flow built in onInit.
     */
    fun setImageLayer(config: Component.ImageSettings) {
        val backgroundColor = config.backgroundColor
        val maskImageLink = config.maskImageLink
        // plain background colour unless a mask image is set
        color = (if (maskImageLink == null) backgroundColor.argb else Color.TRANSPARENT)

        // set scale type
        scaleType = config.fillType.toScaleType()

        // hand the new image data to the flow started in onInit
        imageState.setValue(ImageData(config.imageLink, maskImageLink, backgroundColor))
    }

    /**
     * A string that fails to parse gives null rather than an exception.
     */
    private fun findLink(link: String): Link? = linkFactory.source.parse(link).getOrNull()

    /**
     * Collecting this flow collects the template's output strings and turns each one into exactly
     * one Link or null.
     */
    private class MappedFlow(
        private val source: Flow<String>,
        private val view: LayerImageView,
        private val template: ImageSource.Templated
    ) : Flow<Link?> {
        override suspend fun collect(collector: FlowCollector<Link?>) {
            source.collect(LinkMappingCollector(collector, view, template))
        }
    }

    // Inputs of the image flow, recreated by every setImageLayer call
    private data class ImageData(
        val imageLinkTemplate: ImageSource,
        val maskImageLink: Link?,
        val backgroundColor: Colour?,
    )

    private class LinkMappingCollector(
        private val downstream: FlowCollector<Link?>,
        private val view: LayerImageView,
        private val template: ImageSource.Templated,
    ) : FlowCollector<String> {
        /**
         * Only the first '|' splits the string. For example, "comp|a/b" becomes the link for
         * "comp" with path "a/b". With "comp|" or "comp| " the link stays unchanged, and "comp"
         * alone is parsed as a whole.
         */
        override suspend fun emit(value: String) {
            // output is component-link or component-link|path
            val splitPos = value.indexOf('|')
            val basePath = if (splitPos != -1) {
                // split component-link|path into (component-link, path)
                val componentLink = value.substring(0, splitPos)
                val path = value.substring(splitPos + 1, value.length)
                view.findLink(componentLink)?.let {
                    if (path.isNotBlank()) {
                        // append the path to the found link
                        it.withPath(path)
                    } else it
                }
            } else {
                // output is a plain component-link
                view.findLink(value)
            }
            // Only a template whose text is exactly this episode thumbnail variable is requested
            // as a thumbnail image. All other templates pass through untouched.
            val refinedPath = if ("variable:episode.thumbnailUrl" == template.template.text) {
                basePath?.withType(ImageRequestType.UI_IMAGE_THUMBNAIL, null)
            } else basePath
            // Null is still emitted when parsing fails, so downstream clears the image instead of
            // keeping the old one.
            downstream.emit(refinedPath)
        }
    }
}
