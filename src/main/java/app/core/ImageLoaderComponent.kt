/*
 * Declares a service-locator contract for image requests, which can be enqueued for a deferred
 * result or executed as a suspending call. A nested builder assembles an ImageLoader from a
 * context, request defaults, extras, a memory-cache factory and a component registry.
 */
package app.core

import android.content.Context
import coil3.util.toImmutableMap
import app.cache.DiskCache
import memory.MemoryCacheComponent
import ui.request.target.DeferredHolder
import request.ImageRequest
import ui.request.target.ImageResult

/** A service locator for fulfilling [ImageRequest]s. */
interface ImageLoaderComponent {

  val builderDefaults: ImageRequest.Defaults

  val components: ComponentRegistry

  val memoryCache: MemoryCacheComponent

  fun enqueue(request: ImageRequest): DeferredHolder

  val networkObserver: DiskCache

  suspend fun execute(request: ImageRequest): ImageResult
  /**
   * A builder to configure and instantiate a new [ImageLoader].
   */
  class Builder(context: Context) {

    /**
     * Only the application context is kept, so the builder holds no reference to a shorter-lived
     * context that is passed in.
     */
    val appContext: Context = context.applicationContext
    val builderDefaults: ImageRequest.Defaults = ImageRequest.Defaults.DEFAULT
    var memoryCacheFactory: Lazy<Any?>? = null
    var components: ComponentRegistry? = null

    val extrasBuilder = Extras.ExtrasBuilder()

    /** Create a new [ImageLoader]. */
    fun build(): ImageLoader {
      // Entries must be added to extrasBuilder before build runs, because this is where they
      // become an Extras set on a copy of the defaults.
      val extras = Extras(extrasBuilder.entries.toImmutableMap())
      val defaults = builderDefaults.copy(extras = extras)

      return ImageLoader(ImageLoader.Builder(
        appContext,
        defaults,
        lazy(ThunkTask(this, 0)),
        memoryCacheFactory ?: lazy(DefaultCacheTask(0)),
        components ?: ComponentRegistry(),
      ))
    }
  }
}
