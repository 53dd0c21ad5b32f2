package pelvorix.asset.serialization

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * How a screen's items come in when it opens (app/mapper/TransitionMapper turns it into the
 * album state). Every kind runs over the items in [order]: the first item starts at [start], the
 * last at [end] (seconds), each taking [duration]. Encoded polymorphically; the SerialName values
 * are the type discriminator.
 */
@Serializable
sealed class IntroAnimation {
    abstract val order: Order
    abstract val start: SecondsEntity
    abstract val end: SecondsEntity
    abstract val duration: SecondsEntity

    /** The items fade in. */
    @Serializable
    @SerialName("fade")
    data class Fade(
        override val order: Order = Order.ASC,
        override val start: SecondsEntity = SecondsEntity(0.0),
        override val end: SecondsEntity = SecondsEntity(0.0),
        override val duration: SecondsEntity = SecondsEntity(0.0),
    ) : IntroAnimation()

    /** The items slide in from one side, overshooting a little when [Direction.enabled]. */
    @Serializable
    @SerialName("slide")
    data class Slide(
        override val order: Order = Order.ASC,
        override val start: SecondsEntity = SecondsEntity(0.0),
        override val end: SecondsEntity = SecondsEntity(0.0),
        override val duration: SecondsEntity = SecondsEntity(0.0),
        val direction: Direction = Direction(),
    ) : IntroAnimation() {
        @Serializable
        data class Direction(
            val direction: CardinalDirection = CardinalDirection.BOTTOM,
            val enabled: Boolean = false,
        )
    }

    /** The items appear one after another, eased when [Easing.enabled]. */
    @Serializable
    @SerialName("timed")
    data class Timed(
        override val order: Order = Order.ASC,
        override val start: SecondsEntity = SecondsEntity(0.0),
        override val end: SecondsEntity = SecondsEntity(0.0),
        override val duration: SecondsEntity = SecondsEntity(0.0),
        val easing: Easing = Easing(),
    ) : IntroAnimation() {
        @Serializable
        data class Easing(val enabled: Boolean = false)
    }

    /** The order the items are taken in: ascending, descending or shuffled. */
    @Serializable
    enum class Order {
        @SerialName("asc") ASC,
        @SerialName("dsc") DSC,
        @SerialName("random") RANDOM,
    }
}

/** The side a sliding item comes in from. */
@Serializable
enum class CardinalDirection {
    @SerialName("left") LEFT,
    @SerialName("right") RIGHT,
    @SerialName("top") TOP,
    @SerialName("bottom") BOTTOM,
}
