package app.widget.ext

import android.widget.ImageView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.assets.CacheMode
import app.core.Extras
import app.core.ImageLoaderProvider
import app.assets.ImageRequest
import app.image.ImageViewTarget
import app.assets.RequestKeys
import app.assets.requestManager
import app.flow3.DeviceClass
import app.device.deviceClassOf
import app.flow.EventFlow
import image.AlphaMaskTransformation
import image.BackgroundColorTransformation
import image.transform.Transformation
import app.link.nav.ContentType
import app.model.ImageLink
import app.types.DIAware
import app.widget.ext.ImageExtension.ImageTransformSource
import ui.lifecycle.LoadableView

/**
 * Loads [ImageLink]s into the view.
 * RGB565 bitmaps are allowed while the device class is low or lower.
 */
class ImageLoader<T>(
    private val view: T,
    private val sizeCallback: EventFlow<Unit>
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
                view.requestManager.invalidate()
            }
        })

        // Each load notification from the view is forwarded as an event on sizeCallback.
        view.runOnLoad {
            sizeCallback.event(it)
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
            val imageLoader = ImageLoaderProvider.getImageLoader(view.context)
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

            imageRequest.transformations(transformations)

            imageRequest.extras[RequestKeys.lifecycle] =
                view.lifecycle

            imageRequest.extras[RequestKeys.allowRgb565] =
                allowRgb565

            // The key is the url, or the identifier when url is null, plus "|basePath" if a base
            // path is set. For example, url "a.png" with base "x" gives "a.png|x". If url and
            // identifier are both null, the key begins with "null". The same key serves the
            // memory, disk and network caches.
            val cacheKey = (link.link.url ?: link.link.identifier) +
                (link.link.basePath?.let { "|$it" } ?: "")

            imageRequest.memoryCacheKey(
                cacheKey
            )

            imageRequest.diskCacheKey(
                cacheKey
            )

            imageRequest.networkCacheKey(
                cacheKey
            )

            if (view is ImageTransformSource) imageRequest.extras[
                Extras.Key<Boolean>("pelvorix_animation")
            ] = view.animationSupport

            // Caching is disabled for every type except content video, UI video and UI image
            // thumbnails.
            if (link.link.type != ContentType.CONTENT_VIDEO
                && link.link.type != ContentType.UI_VIDEO
                && link.link.type != ContentType.UI_IMAGE_THUMBNAIL
            ) {
                imageRequest.cachePolicy(CacheMode.DISABLED)
            }

            imageRequest.listener(ImageLoadListener(this))
            imageLoader.enqueue(imageRequest.build())
        } else {
            // A null link invalidates the view's request manager and clears the drawable.
            view.requestManager.invalidate()
            view.setImageDrawable(null)
        }
    }
}
