package app.widget.ext

import image.transform.Transformation
import app.model.ImageLink

/**
 * The view delegate image extension.
 * Implement this interface for views that load an image from an [ImageLink].
 */
interface ImageExtension {
    /**
     * The link that will be used to load the image.
     * This can be null to set it to no image.
     */
    var imageLink : ImageLink?

    /**
     * Provides transformations for bitmapped images.
     */
    interface ImageTransformSource {
        /**
         * Whether the image may be animated. The value is passed on to the
         * image request.
         */
        val animationSupport: Boolean

        /**
         * The list of bitmap transformations that will be applied to the
         * image.
         */
        val transformations: List<Transformation>
    }
}
