/*
 * Loads ImageData into an ImageView that is also a LifecycleOwner and is invoked as a function. A
 * non-null value enqueues a Coil request bound to the view's lifecycle, and null clears the view.
 * The image is also cleared whenever the view stops.
 */
package presentation.widget.ext

import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import coil.clear
import coil.imageLoader
import coil.memory.MemoryCache
import coil.request.ImageRequest
import coil.target.ImageViewTarget
import domain.device.MemoryClass
import domain.device.memoryClass
import domain.image.ImageData

internal class ImageViewHelper<T>(
    private val imageView: T,
)  :  (ImageData?) -> Unit
    where T : ImageView, T : LifecycleOwner  {

    // On low-memory devices, requests allow RGB_565 bitmaps, which use half the bytes of
    // ARGB_8888.
    private val lowMemory = imageView.context.memoryClass <= MemoryClass.LOW

    init {
        imageView.lifecycle.addObserver(object : LifecycleObserver {

            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            fun onStop() {
                imageView.clear()
            }
        })
    }

    @Suppress("DEPRECATION")
    override fun invoke(value: ImageData?) {
        if (value != null) {
            // The model key serves as both the memory and disk cache key. With no placeholder,
            // error or fallback, the view stays empty until a load succeeds.
            val request = ImageRequest.Builder(imageView.context)
                .target(ImageViewTarget(imageView))
                .data(value.model)
                .placeholder(null)
                .error(null)
                .fallback(null)
                .lifecycle(imageView)
                .allowRgb565(lowMemory)
                .memoryCacheKey(MemoryCache.Key(value.model.key()))
                .diskCacheKey(value.model.key())
                .build()
            imageView.context.imageLoader.enqueue(request)
        } else {
            // Cancels any pending request before the drawable is removed.
            imageView.clear()
            imageView.setImageDrawable(null)
        }
    }
}
