/*
 * Runs one deferred computation chosen by kind, casting payload to the type that kind expects, so
 * a mismatched payload throws ClassCastException on the first invoke. Kind 0 sizes and builds a
 * two-level memory cache from an image-loader builder. Other kinds wire variable and history
 * flows, resolve a dependency from a scoped container, score a keyword list, cut the path from a
 * URL, build a drawable or a settings flow, find a view's dependency container, or delegate to a
 * view. Kind 10 and any unlisted kind reach the else branch.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.core

import android.app.ActivityManager
import android.view.View
import app.di2.ViewProvider
import app.di3.BindingFactory2
import app.di3.VariableModule
import app.di5.ViewExtensions
import app.talmeno.SurfaceStyle
import app.talmeno.createBackgroundDrawable
import app.settings2.ClearSignalAction
import app.settings2.ConditionalActionFlow
import app.settings2.LongPositiveFlow
import app.settings2.SettingsItems
import app.types.DependencyContainer
import app.types.DependencyHolder
import app.types.DependencyScope
import common.FlowOperators
import app.content2.LinkedResourcesSupplier
import compat.ContextServices
import containers.LazyContainers
import data.variable.impl.NumberOfEpisodesSeenVariable
import data.variable.impl.SourceVariable
import data.variable.impl.SourceVariableFlow
import data.variable.impl.SourceVariableValue
import queryparams.ParsedUrl
import flows.FlowAdapters
import kotlin.math.abs
import memory.BoundedStrongCache
import memory.CombinedMemoryCache
import memory.EmptyStrongCache
import memory.EmptyWeakCache
import memory.MemoryCacheComponent
import memory.PercentSizeFactory
import memory.RealWeakCache
import memory.StrongCache
import memory.WeakCache
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken
import app.grid.flow.GridFragment
import app.grid.flow.PlaylistIdValue
import presentation.feature.wheel.widget.WheelListView
import presentation.widget.EpisodeMetadataView
import presentation.widget.LinkTitleTextView
import presentation.widget.video.SimpleVideoPlayerView
import producers.ValueProducer
import app.search.suggest.RatedKeyword
import scopes.ScopedComponent

/** Deferred initializer; [kind] selects what is produced from [payload]. */
class ThunkTaskInternals(val payload: Any?, val kind: Int) : () -> Any? {

  override fun invoke(): Any? = when (kind) {
  0 -> {
    val builder = payload as ImageLoaderComponent.Builder
    val cacheBuilder = MemoryCacheComponent.Builder()
    val context = builder.appContext
    // Low-RAM devices get a smaller share of memory for the cache.
    var percent = 0.2
    // If the service lookup or its non-null assertion throws, the exception is swallowed and the
    // 0.2 share stands.
    try {
      if (ContextServices.getSystemService(context, ActivityManager::class.java)!!.isLowRamDevice) {
        percent = 0.15
      }
    } catch (e: Exception) {
    }
    // Both values set above, 0.2 and 0.15, pass this check.
    require(percent in 0.0..1.0) { "percent must be in the range [0.0, 1.0]." }
    cacheBuilder.maxSizeBytesFactory = PercentSizeFactory(percent, context)
    // The same weak cache is handed to the strong cache and to CombinedMemoryCache, so both layers
    // share one instance.
    val weakCache: WeakCache = if (cacheBuilder.weakCacheEnabled) RealWeakCache() else EmptyWeakCache()
    val strongCache: StrongCache = if (cacheBuilder.strongCacheEnabled) {
      val sizeFactory = checkNotNull(cacheBuilder.maxSizeBytesFactory) { "maxSizeBytesFactory == null" }
      val maxSize = (sizeFactory.invoke() as Number).toLong()
      // A computed size of 0 or less selects EmptyStrongCache instead of a bounded cache of that
      // size.
      if (maxSize > 0L) BoundedStrongCache(maxSize, weakCache) else EmptyStrongCache(weakCache)
    } else {
      EmptyStrongCache(weakCache)
    }
    CombinedMemoryCache(strongCache, weakCache)
  }
  1 -> {
    val variable = payload as SourceVariable
    // The source's flow is adapted to an observable, then wrapped together with the variable into
    // the value holder.
    val flow = FlowAdapters.asObservable(variable.sourceProvider.invoke().flow())
    SourceVariableValue(SourceVariableFlow(flow, variable))
  }
  2 -> {
    val historyFlow = (payload as NumberOfEpisodesSeenVariable).historySource.observeAll()
    NumberOfEpisodesSeenVariable.NumberOfEpisodesSeenRightFlow(
      FlowOperators.derive(NumberOfEpisodesSeenVariable.NumberOfEpisodesSeenFlow(historyFlow))
    )
  }
  3 -> {
    val scope: DependencyScope = payload as ScopedComponent
    VariableModule.bindings
    // Resolution uses the generic type token of VariableTypeToken24 with a null tag, and the
    // result is cast to LinkedResourcesSupplier.
    val direct = scope.container().direct()
    val token = typeToken(VariableModule.VariableTypeToken24().type) as JVMTypeToken<LinkedResourcesSupplier>
    direct.resolve(GenericJVMTypeTokenDelegate(token, LinkedResourcesSupplier::class.java), null) as LinkedResourcesSupplier
  }
  4 -> {
    val list = payload as List<RatedKeyword>
    run {
      val reference = list.lastOrNull()
      // An empty list gives a null reference, so the maximum falls back to 0.
      val maxTermListSize = reference?.termListSize ?: 0

      val addedTerms = list.asSequence().filter(BindingFactory2(21)).count()
      val differenceInAddedItems = abs(addedTerms - maxTermListSize) * 42

      // For three keywords whose terms values sum to 10, where the last has termListSize 5 and two
      // pass the filter, the score is 10 + |2 − 5| × 42 + |2 − 3| × 18 = 154; an empty list scores
      // 0.
      val differenceInRemovedItems = abs(addedTerms - list.size) * 18

      (list.sumOf { (it.terms.value as Number).toInt() } + differenceInAddedItems + differenceInRemovedItems)
    }
  }
  5 -> {
    (payload as ValueProducer).produce()
  }
  6 -> {
    run {
      // Part of the URL after the host, up to the fragment.
      val url = payload as ParsedUrl
      val pathStart = url.urlString.indexOf('/', url.protocol.name.length + 3)
      // A URL with no slash after the host yields an empty string.
      if (pathStart == -1) {
        ""
      } else {
        val text = url.urlString
        val fragmentStart = text.indexOf('#', pathStart)
        if (fragmentStart == -1) {
          text.substring(pathStart)
        } else {
          text.substring(pathStart, fragmentStart)
        }
      }
    }
  }
  7 -> {
    val f_ = payload as GridFragment
    run {
      // Wraps the fragment's navExtras as is, with a new PlaylistIdValue built on every call.
      PlaylistIdValue(f_.navExtras)
    }
  }
  8 -> {
    run {
      val c = payload as SurfaceStyle
      createBackgroundDrawable(
        c.content.palette.color,
        c.cornerRadius,
        c.elevation,
        c.background,
        c.outline,
        c.ripple,
      )
    }
  }
  9 -> {
    val z = payload as SettingsItems
    // ClearSignalAction is built from the settings items and the argument 1, then paired with the
    // cache repository's observed stream wrapped in LongPositiveFlow.
    val e = ClearSignalAction(z, 1)
    val f_ = z.cacheRepository.observe()
    run {
      ConditionalActionFlow(e, LongPositiveFlow(f_))
    }
  }
  11 -> {
    // The payload is a function that produces the view, so the view is obtained only when this
    // branch runs, and the function's result must be a View.
    val view = (payload as () -> Any?).invoke() as View
    if (view !is DependencyHolder) {
      // Use the closest ancestor that provides a container, else build one lazily.
      var container: DependencyContainer? = null
      // The search starts at the parent, so the view's own di is used only in the else branch,
      // when the view itself is a holder.
      var parent = ViewExtensions.parentView(view)
      while (parent != null) {
        if (parent is DependencyHolder) {
          container = parent.di
          break
        }
        parent = ViewExtensions.parentView(parent)
      }
      // Each call that finds no holder among the ancestors creates a new container bound to this
      // view.
      container ?: LazyContainers.create(false, ViewProvider(view, 0))
    } else {
      view.di
    }
  }
  12 -> {
    EpisodeMetadataView.getEpisodeVariable(payload as EpisodeMetadataView)
  }
  13 -> {
    LinkTitleTextView.applyPendingTemplate(payload as LinkTitleTextView)
  }
  else -> {
    (payload as SimpleVideoPlayerView).repeatEnabled
  }
  }
}
