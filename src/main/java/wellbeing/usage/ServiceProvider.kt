/*
 * Produces a value chosen by an integer selector fixed at construction. Most branches build a new
 * value on each call: a random UUID string, an animation setter, or a kotlinx.serialization
 * serializer assembled by hand for an enum, an object or a sealed hierarchy. The others return
 * Unit, zero or a default from DiDefaults.
 */
package wellbeing.usage

import app.animation2.NamedAnimation2
import app.di.DiDefaults
import java.util.UUID
import kotlinx.serialization.SealedClassSerializer
import kotlinx.serialization.internal.ObjectSerializer
import serialization.createEnumSerializer
import pelvorix.asset.serialization.AlbumSceneEntity
import pelvorix.asset.serialization.ElementEntity.Action.Subclass
import pelvorix.asset.serialization.EpisodeMetadataEntity.Layer
import pelvorix.asset.serialization.IntroAnimationEntity

class ServiceProvider(private val type: Int) : () -> Any {
    /**
     * Any selector outside 0 to 7, such as 8 or -1, reaches the last branch and gets the Direction
     * enum serializer.
     */
    override fun invoke() = when (type) {
        // Each call generates a new UUID, so repeated invocations return different strings.
        0 -> UUID.randomUUID().toString()
        1 -> Unit
        2 -> DiDefaults.value
        3 -> 0
        4 -> NamedAnimation2.Impl.TranslationYSetter
        // The three serial names and the three-entry null array line up by position with the enum
        // constants.
        5 -> createEnumSerializer(
            "pelvorix.asset.serialization.AlbumSceneEntity.PageButtons." +
                "VerticalAlignment",
            AlbumSceneEntity.PageButtons.VerticalAlignment.values(), arrayOf("top", "bottom", "center"),
            arrayOfNulls(3)
        )
        // Serializes the Fallback object under the serial name "unknown" and attaches a
        // class-discriminator annotation.
        6 -> ObjectSerializer(
            "unknown", Subclass.Fallback,
            arrayOf(Subclass.Discriminator.ClassDiscriminatorAnnotation())
        )
        // Subclasses and serializers are parallel arrays, so the i-th serializer must match the
        // i-th class; the final empty array adds no class annotations.
        7 -> SealedClassSerializer(
            "pelvorix.asset.serialization.EpisodeMetadataEntity.Layer",
            Layer::class,
            arrayOf(
                Layer.Background::class,
                Layer.Text::class,
                Layer.Image::class,
                Layer.Shape::class,
                Layer.Unknown::class
            ),
            arrayOf(
                Layer.Background.serializer(),
                Layer.Text.serializer(),
                Layer.Image.serializer(),
                Layer.Shape.serializer(),
                ObjectSerializer("unknown", Layer.Unknown, arrayOf())
            ),
            arrayOf()
        )
        else -> createEnumSerializer(
            "pelvorix.asset.serialization.IntroAnimationEntity.MoveIn.Direction",
            IntroAnimationEntity.MoveIn.Direction.values(), arrayOf("left", "right", "up", "down"),
            arrayOfNulls(4)
        )
    }
}
