package app.widget.ext

import android.widget.ImageView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import coil3.request.CachePolicy as CacheMode
import coil3.Extras
import coil3.SingletonImageLoader
import coil3.dispose
import coil3.request.ImageRequest
import coil3.request.allowRgb565
import coil3.request.lifecycle
import coil3.request.transformations
import coil3.target.ImageViewTarget
import coil3.Extras.Key.Companion as RequestKeys
import app.flow3.DeviceClass
import app.flow3.DeviceClassifier.deviceClassOf
import app.flow.EventFlow
import image.AlphaMaskTransformation
import image.BackgroundColorTransformation
import image.transform.Transformation
import app.link.nav.ImageRequestType as ContentType
import app.model.ImageLink
import org.kodein.di.DIAware
import app.widget.ext.ImageExtension.ImageTransformSource
import ui.lifecycle.LoadableView

/**
 * Loads [ImageLink]s into the view.
 * RGB565 bitmaps are allowed while the device class is low or lower.
 */
class ImageLoader<T>(
    private val view: T,
    val sizeCallback: EventFlow<Unit>
) : ((ImageLink?) -> Unit)
        where T : ImageView, T : LoadableView, T : LifecycleOwner, T : DIAware {
    /**
     * Read when each request is built, so any change applies only to later loads.
     */
    private var allowRgb565 = deviceClassOf(
        view.context
    ) <= DeviceClass.LOW

    init {
        // release the view's request once the lifecycle owner is destroyed
        view.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                view.dispose()
            }
        })

        // Each load notification from the view is forwarded as an event on sizeCallback.
        view.runOnLoad {
            sizeCallback.emit(Unit)
        }
    }

    private fun setAllowRgb565(deviceClass: DeviceClass) {
        allowRgb565 = deviceClass <= DeviceClass.LOW
    }

    /**
     * Loads the image and links the given [ImageLink] to the view.
     */
    override operator fun invoke(link: ImageLink?) {
        if (link != null) {
            val imageLoader = SingletonImageLoader.get(view.context)
            val imageRequest = ImageRequest
                .Builder(view.context)
                .data(link.link)
                .target(ImageViewTarget(view))

            // Added in this order: background colour, the view's own transformations, then the
            // alpha mask. The mask comes last so it applies to the result of the others.
            val transformations = mutableListOf<Transformation>()

            if (link.backgroundColor != null) transformations +=
                BackgroundColorTransformation(link.backgroundColor)

            if (view is ImageTransformSource) transformations +=
                view.transformations

            if (link.maskImageLink != null) transformations +=
                AlphaMaskTransformation(
                    view.context,
                    link.maskImageLink
                )

            imageRequest.transformations(transformations.map(::CoilTransformation))

            imageRequest.extras[RequestKeys.lifecycle] =
                view.lifecycle

            imageRequest.extras[RequestKeys.allowRgb565] =
                allowRgb565

            // The key is the url, or the identifier when url is null, plus "|basePath" if a base
            // path is set. For example, url "a.png" with base "x" gives "a.png|x". If url and
            // identifier are both null, the key begins with "null". The disk cache uses this key;
            // the memory cache key also appends "|" and each transformation's cache key.
            val cacheKey = (link.link.url ?: link.link.id) +
                (link.link.basePath?.let { "|$it" } ?: "")

            imageRequest.memoryCacheKey(
                cacheKey + transformations.joinToString("") { "|${it.cacheKey}" }
            )

            imageRequest.diskCacheKey(
                cacheKey
            )

            if (view is ImageTransformSource) imageRequest.extras[
                PelvorixAnimation
            ] = view.animationSupport

            // Caching is disabled for every type except content video, UI video and UI image
            // thumbnails.
            if (link.link.type != ContentType.CONTENT_VIDEO
                && link.link.type != ContentType.UI_VIDEO
                && link.link.type != ContentType.UI_IMAGE_THUMBNAIL
            ) {
                imageRequest.memoryCachePolicy(CacheMode.DISABLED)
                imageRequest.diskCachePolicy(CacheMode.DISABLED)
            }

            imageLoader.enqueue(imageRequest.build())
        } else {
            // A null link disposes the view's request and clears the drawable.
            view.dispose()
            view.setImageDrawable(null)
        }
    }
}

/** The app's own [Transformation] as coil applies it: the same key, the size in the app's terms. */
private class CoilTransformation(private val transformation: Transformation) : coil3.transform.Transformation() {
    override val cacheKey: String get() = transformation.cacheKey

    override suspend fun transform(input: android.graphics.Bitmap, size: coil3.size.Size): android.graphics.Bitmap =
        transformation.transform(input, ui.sizing.Size(size.width.toAppDimension(), size.height.toAppDimension())) ?: input

    private fun coil3.size.Dimension.toAppDimension(): ui.sizing.Dimension =
        if (this is coil3.size.Dimension.Pixels) ui.sizing.Dimension.Pixels(px) else ui.sizing.Dimension.Undefined
}

/** The request extra "pelvorix_animation": whether the view lets the image animate (read by the animated image decoder). */
val PelvorixAnimation = Extras.Key(false)
