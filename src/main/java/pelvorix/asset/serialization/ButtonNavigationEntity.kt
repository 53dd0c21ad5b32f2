package pelvorix.asset.serialization

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The grid scenes list their navigation buttons one by one under this name. */
typealias ButtonNavigationItem = ButtonNavigationEntity

/**
 * One navigation button: the link it opens ([url]) with its arguments, navigation options and
 * conditions, its icon, the access category that gates it and the side it stands on.
 */
@Serializable
data class ButtonNavigationEntity(
    val url: String,
    val iconUrl: String? = null,
    val accessCategory: String? = null,
    val arguments: List<ArgEntity> = emptyList(),
    val navigationOptions: NavigationOptionsEntity? = null,
    val conditions: List<ConditionEntity> = emptyList(),
    val alignment: Alignment = Alignment.LEFT,
) {
    @Serializable
    enum class Alignment {
        @SerialName("left") LEFT,
        @SerialName("right") RIGHT,
    }

    /** A navigation argument: its name, its value and whether the destination requires it. */
    @Serializable
    data class ArgEntity(
        val name: String,
        val value: Value = Value.Empty,
        val required: Boolean = false,
    ) {
        @Serializable
        sealed class Value {
            @Serializable
            data class Fixed(val value: String) : Value()

            @Serializable
            object Empty : Value()

            @Serializable
            data class Variable(val variable: String) : Value()
        }
    }

    companion object {
        /** A scene that names no buttons has none. */
        fun defaultList(): List<ButtonNavigationEntity> = emptyList()

        /** One button for the link [url] (the screen's close button), none when no link is given. */
        fun fromUrl(url: String?): List<ButtonNavigationEntity> =
            listOfNotNull(url?.let { ButtonNavigationEntity(url = it) })

        /** The close button on the left and the parental-area button on the right, each where its link is given. */
        fun defaultItems(closeButtonUrl: String?, talmeNoButtonUrl: String?): List<ButtonNavigationEntity> =
            listOfNotNull(
                closeButtonUrl?.let { ButtonNavigationEntity(url = it, alignment = Alignment.LEFT) },
                talmeNoButtonUrl?.let { ButtonNavigationEntity(url = it, alignment = Alignment.RIGHT) },
            )
    }
}
