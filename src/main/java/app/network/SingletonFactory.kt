/*
 * Supplies one value per case number: shared defaults, fresh objects such as a single-thread
 * coroutine dispatcher and a state flow, and hand-built kotlinx.serialization serializers for
 * several asset entity types. Most branches build a new object on every call, so a caller that
 * needs one instance must keep the first result. The file-level suppression lets the code call
 * serializer constructors from kotlinx.serialization's internal package.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.network

import android.view.animation.DecelerateInterpolator
import app.animation2.Animation
import app.model.FeatureFlags
import java.util.concurrent.Executors
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.serialization.SealedClassSerializer
import kotlinx.serialization.internal.ObjectSerializer
import kotlinx.serialization.internal.createAnnotatedEnumSerializer
import sync.GenerationStepSync
import timing.TimedWatch
import v4.FeatureToggles
import pelvorix.asset.serialization.ButtonNavigationEntity
import pelvorix.asset.serialization.ContentReferenceEntity
import data.resources.entity.IntroAnimationEntity
import pelvorix.asset.serialization.LinkEntity
import pelvorix.asset.serialization.StartItemSelectionModeEntity
import pelvorix.asset.serialization.VisibilityEntity

internal class SingletonFactory(
    private val case: Int,
) : () -> Any? {

    override fun invoke(): Any? {
        return when (case) {
            0 -> Interceptor.Default

            // Each call creates its own executor thread, so two calls never share a dispatcher.
            1 -> Executors.newSingleThreadExecutor().asCoroutineDispatcher()

            2 -> GenerationStepSync()

            3 -> Unit

            4 -> TimedWatch.DEFAULT

            5 -> MutableStateFlow(true)

            6 -> FeatureToggles.observe(FeatureFlags.Key.OFFLINE_MODE_ENABLED)

            8 -> {
                // Wraps the default animation in an entry keyed by its own name, using the shared
                // codec.
                val animation = Animation.Animations.DefaultAnimation
                Animation.Animations.Entry(animation.name, Animation.Animations.Codec, animation)
            }

            9 -> DecelerateInterpolator()

            // Cases 10 and 14 each serialize a single object under the serial name unknown or
            // visible, with no class annotations.
            10 -> ObjectSerializer("unknown", LinkEntity.Destination.Unrecognized, arrayOf())

            // The names line up by index with values(), so the first constant is written as left
            // and the second as right. The null annotation slots mean that constant has none.
            11 -> createAnnotatedEnumSerializer(
                "pelvorix.asset.serialization.ButtonNavigationEntity.Alignment",
                ButtonNavigationEntity.Alignment.values(),
                arrayOf<String?>("left", "right"),
                arrayOf<Array<Annotation>?>(null, null),
            )

            12 -> ContentReferenceEntity.Reference.Default(
                mapOf(
                    "episodeInternalName" to ContentReferenceEntity.Reference.Type.EPISODE_INTERNAL_NAME,
                    "releaseId" to ContentReferenceEntity.Reference.Type.RELEASE_ID,
                    "deepLinkId" to ContentReferenceEntity.Reference.Type.DEEP_LINK_ID,
                ),
                ContentReferenceEntity.Reference.Type.UNKNOWN_API,
            )

            // Subclasses and their serializers are matched by position, so the two arrays must
            // keep the same order.
            13 -> SealedClassSerializer(
                "pelvorix.asset.serialization.IntroAnimationEntity",
                IntroAnimationEntity::class,
                arrayOf(
                    IntroAnimationEntity.Image::class,
                    IntroAnimationEntity.Video::class,
                    IntroAnimationEntity.Sequence::class,
                ),
                arrayOf(
                    IntroAnimationEntity.Image.serializer(),
                    IntroAnimationEntity.Video.serializer(),
                    IntroAnimationEntity.Sequence.serializer(),
                ),
                arrayOf(),
            )

            // Case 7 has no branch of its own, so it and any other unlisted case reach the else
            // serializer below.
            14 -> ObjectSerializer("visible", VisibilityEntity.Visible, arrayOf())

            else -> createAnnotatedEnumSerializer(
                "pelvorix.asset.serialization.StartItemSelectionModeEntity",
                StartItemSelectionModeEntity.values(),
                arrayOf<String?>("random", "first"),
                arrayOf<Array<Annotation>?>(null, null),
            )
        }
    }
}
