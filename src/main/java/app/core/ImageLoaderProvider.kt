/*
 * Lazily creates one shared ImageLoader and publishes it with a compare-and-set on SlotHolder.a.
 * Before that, the slot may hold an ImageLoaderFactory. The loader is built from that factory,
 * else from the application context if it implements the factory interface, else from the default
 * ClientFactory.
 */
package app.core

import android.content.Context
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

object ImageLoaderProvider {

    @JvmField
    val holder = SlotHolder()

    fun interface ImageLoaderFactory {
        fun createImageLoader(context: Context): ImageLoader
    }

    fun getImageLoader(context: Context): ImageLoader {
        // Fast path: once a loader is stored, it is returned without creating anything.
        val oldSlot = holder.a
        if (oldSlot is ImageLoader) return oldSlot

        var newValue: ImageLoader? = null
        while (true) {
            val currentSlot = holder.a.let {
                if (it is ImageLoader) return it

                // Built at most once per call and reused across retries. If another thread stores
                // a loader first, the loop returns that one and this one is dropped.
                if (newValue == null) {
                    newValue = (it as? ImageLoaderFactory)?.createImageLoader(context) ?:
                        (context.applicationContext as? ImageLoaderFactory)?.createImageLoader(context) ?:
                        ImageLoaderDefaults.factory.createImageLoader(context)
                }
                it
            }

            if (SlotHolder.UPDATER.compareAndSet(holder, currentSlot, newValue)) return newValue as ImageLoader
            if (holder.a === currentSlot) continue
        }
    }

    class SlotHolder {
        // Holds either a factory or the created loader; UPDATER finds this field by its name.
        @Volatile
        @JvmField
        var a: Any? = null

        companion object {
            @JvmField
            val UPDATER: AtomicReferenceFieldUpdater<SlotHolder, Any> =
                AtomicReferenceFieldUpdater.newUpdater(SlotHolder::class.java, Any::class.java, "a")
        }
    }
}
