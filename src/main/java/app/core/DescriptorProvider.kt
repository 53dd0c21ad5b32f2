/*
 * Builds one of several values on demand, choosing it by the integer selector each time invoke
 * runs, so an instance can serve as a lazy initializer. Selector 0 collects decoder factories from
 * the service-loader registry. Selectors 1 and 2 create a network client and an empty closeable.
 * Selector 3 builds a serializer for a sealed type, and selectors 4 through 7 and every other
 * selector build enum serializers. Nothing is cached here, so each call returns a new object.
 */
package app.core

import app.http.body.HttpClient
import app.network.okhttp.CallFactoryNetworkClient
import app.serial.EmptyCloseable
import coil3.util.DecoderServiceLoaderTarget
import coil3.util.ServiceLoaderComponentRegistry
import kotlin.reflect.KClass
import serialcore.SealedTypeSerializer
import serialcore.TypeSerializer
import serialinternal.SingletonSerializer
import serialkit.enumSerializer
import pelvorix.asset.serialization.AlbumSceneEntity
import pelvorix.asset.serialization.ButtonNavigationContainerEntity
import pelvorix.asset.serialization.NoContentBehavior
import data.resources.entity.TalmeNoEntity
import pelvorix.asset.serialization.StageSceneEntity
import pelvorix.asset.serialization.TopButtonArrangementEntity

class DescriptorProvider(val selector: Int) : () -> Any? {
    /**
     * Negative selectors and any value above 7 fall through to the else branch, so selector 8 and
     * selector -1 both yield the TopButtonArrangementEntity serializer.
     */
    override fun invoke(): Any? = when (selector) {
        0 -> {
            // Decoder factories, highest priority first.
            val targets = ServiceLoaderComponentRegistry.decoders.sortedWith(MapperPriorityComparator())
            val factories = ArrayList<Any>()
            // The loop keeps the sorted order: for two targets with priorities 5 and 2 whose
            // factories are both non-null, the priority-5 factory lands at index 0 and the
            // priority-2 factory at index 1.
            for (i in 0 until targets.size) {
                // Each registry entry is cast to DecoderServiceLoaderTarget, and an entry of any
                // other type throws ClassCastException here.
                val factory = (targets[i] as DecoderServiceLoaderTarget).factory()
                // A target whose factory call returns null is skipped, so the result can be
                // shorter than the registry or even empty.
                if (factory != null) {
                    factories.add(factory)
                }
            }
            factories
        }
        1 -> CallFactoryNetworkClient(HttpClient())
        2 -> EmptyCloseable()
        3 -> AlbumSceneEntity.ExplicitItem.Companion.run {
            // The subclass array and the serializer array are matched by position, so Standard,
            // Custom and Unknown must appear in the same order in both; the singleton Unknown
            // object is written under the serial name "unknown".
            SealedTypeSerializer(
                "pelvorix.asset.serialization.AlbumSceneEntity.ExplicitItem",
                AlbumSceneEntity.ExplicitItem::class,
                arrayOf<KClass<out AlbumSceneEntity.ExplicitItem>>(
                    AlbumSceneEntity.ExplicitItem.Standard::class,
                    AlbumSceneEntity.ExplicitItem.Custom::class,
                    AlbumSceneEntity.ExplicitItem.Unknown::class,
                ),
                arrayOf<TypeSerializer<*>>(
                    AlbumSceneEntity.ExplicitItem.Standard.serializer(),
                    AlbumSceneEntity.ExplicitItem.Custom.serializer(),
                    SingletonSerializer(
                        "unknown",
                        AlbumSceneEntity.ExplicitItem.Unknown,
                        emptyArray<Annotation>(),
                    ),
                ),
                emptyArray<Annotation>()
            )
        }
        // Enum serializers pair constants with serial names by index, so each names array must
        // follow the declaration order of the enum's entries, and the null array gives one
        // annotation slot per constant.
        4 -> enumSerializer<ButtonNavigationContainerEntity.Axis>(
            "pelvorix.asset.serialization.ButtonNavigationContainerEntity.Axis",
            ButtonNavigationContainerEntity.Axis.entries.toTypedArray(),
            arrayOf("horizontal", "vertical"), arrayOf(null, null),
        )
        5 -> enumSerializer<NoContentBehavior>(
            "pelvorix.asset.serialization.MenuNavigationItem.NoContentBehavior",
            NoContentBehavior.entries.toTypedArray(),
            arrayOf("visible", "gone", "disabled"), arrayOf(null, null, null),
        )
        // The names array and the null array both hold five items, and that count must equal the
        // number of Type entries for the index pairing to hold.
        6 -> enumSerializer<TalmeNoEntity.Page.Type>(
            "pelvorix.asset.serialization.TalmeNoEntity.Page.Type",
            TalmeNoEntity.Page.Type.entries.toTypedArray(),
            arrayOf("WebPage", "ContentSelection", "Settings", "IconPicker", "Unknown"),
            arrayOf(null, null, null, null, null),
        )
        7 -> enumSerializer<StageSceneEntity.StageSettings.FocusAnimation.Item.AnimationType>(
            "pelvorix.asset.serialization.StageSceneEntity.StageSettings.FocusAnimation.Item.AnimationType",
            StageSceneEntity.StageSettings.FocusAnimation.Item.AnimationType.entries.toTypedArray(),
            arrayOf("scaleUp", "bounce", "hover"), arrayOf(null, null, null),
        )
        else -> enumSerializer<TopButtonArrangementEntity>(
            "pelvorix.asset.serialization.TopButtonArrangementEntity",
            TopButtonArrangementEntity.entries.toTypedArray(),
            arrayOf("standard", "reverse"), arrayOf(null, null),
        )
    }
}
