/*
 * Produces one of several values, chosen by an integer selector each time it is invoked, so an
 * instance can serve as a lazy initializer. Selector 0 gathers fetcher factories together with
 * their handled types from the service-loader registry. Selector 1 yields an empty load result,
 * and selector 6 builds a string-to-Platform lookup. Selectors 2 through 5 and all other selectors
 * build enum serializers, and each call creates a new object.
 */
package app.core

import app.loading.LinkLoader
import coil3.util.FetcherServiceLoaderTarget
import coil3.util.ServiceLoaderComponentRegistry
import serialkit.enumSerializer
import pelvorix.asset.serialization.AlbumSceneEntity
import pelvorix.asset.serialization.ButtonNavigationContainerEntity
import pelvorix.asset.serialization.EnumKeyedMap
import data.resources.entity.EpisodeMetadataEntity
import data.resources.entity.LoaderScreenEntity
import pelvorix.asset.serialization.Platform
import data.resources.entity.StorybookSettingsEntity

class SerializerProvider(val selector: Int) : () -> Any? {
    /**
     * Any selector not listed, such as 7 or -3, yields the Responsiveness serializer.
     */
    override fun invoke(): Any? = when (selector) {
        0 -> {
            // Fetcher factories with their types, highest priority first.
            val targets = ServiceLoaderComponentRegistry.fetchers.sortedWith(FetcherPriorityComparator())
            val factories = ArrayList<Pair<Any, Any>>()
            for (i in 0 until targets.size) {
                // The cast to FetcherServiceLoaderTarget<Any> is unchecked, and an entry of
                // another class throws ClassCastException here.
                val target = targets[i] as FetcherServiceLoaderTarget<Any>
                val factory = target.factory()
                // An entry is kept only when both its factory and its type are non-null, so a
                // target missing either is dropped and the list may come out empty.
                if (factory != null) {
                    val type = target.type()
                    if (type != null) {
                        // Each pair holds the factory first and the type second, in sorted
                        // priority order.
                        factories.add(Pair(factory, type))
                    }
                }
            }
            factories
        }
        // Builds an empty item list with the flag set to true, as a fresh instance on every call.
        1 -> LinkLoader.LoadResult(
            items = emptyList(),
            isHtml5Compleat = true
        )
        // Names are matched to constants by index, so "never" and "always" belong to the first and
        // second BookmarkModeVisibility entries, and reordering either side swaps the mapping.
        2 -> enumSerializer<AlbumSceneEntity.BookmarkModeVisibility>(
            "pelvorix.asset.serialization.AlbumSceneEntity.BookmarkModeVisibility",
            AlbumSceneEntity.BookmarkModeVisibility.entries.toTypedArray(),
            arrayOf("never", "always"), arrayOf(null, null),
        )
        3 -> enumSerializer<ButtonNavigationContainerEntity.Alignment>(
            "pelvorix.asset.serialization.ButtonNavigationContainerEntity.Alignment",
            ButtonNavigationContainerEntity.Alignment.entries.toTypedArray(),
            arrayOf("topLeading", "topTrailing", "bottomTrailing", "bottomLeading"),
            arrayOf(null, null, null, null),
        )
        4 -> enumSerializer<EpisodeMetadataEntity.TouchMode>(
            "pelvorix.asset.serialization.EpisodeMetadataEntity.TouchMode",
            EpisodeMetadataEntity.TouchMode.entries.toTypedArray(),
            arrayOf("uniform", "layer"), arrayOf(null, null),
        )
        5 -> enumSerializer<LoaderScreenEntity.Transition.Order>(
            "pelvorix.asset.serialization.LoaderScreenEntity.Transition.Order",
            LoaderScreenEntity.Transition.Order.entries.toTypedArray(),
            arrayOf("sequential", "random"), arrayOf(null, null),
        )
        // Keys are lowercase strings, and Platform.UNKNOWN serves both as the value for "unknown"
        // and as the second argument to EnumKeyedMap.
        6 -> EnumKeyedMap(
            mapOf(
                "amazon" to Platform.AMAZON,
                "android" to Platform.ANDROID,
                "ios" to Platform.IOS,
                "ipadosx" to Platform.IPADOSX,
                "roku" to Platform.ROKU,
                "tvos" to Platform.TVOS,
                "web" to Platform.WEB,
                "unknown" to Platform.UNKNOWN,
            ),
            Platform.UNKNOWN,
        )
        else -> enumSerializer<StorybookSettingsEntity.Responsiveness>(
            "pelvorix.asset.serialization.StorybookSettingsEntity.Responsiveness",
            StorybookSettingsEntity.Responsiveness.entries.toTypedArray(),
            arrayOf("fullyResponsive", "needsFixedAspectRatio", "needsFixedSize"), arrayOf(null, null, null),
        )
    }
}
