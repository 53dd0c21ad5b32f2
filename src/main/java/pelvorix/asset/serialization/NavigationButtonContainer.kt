package pelvorix.asset.serialization

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A group of navigation buttons laid over a screen (grid, stage, wheel, onboarding, player):
 * the corner it stands in, its padding, its axis and the spacing between its buttons
 * (app/mapper/ScreenMapper maps it to the app's ButtonContainer).
 */
@Serializable
data class NavigationButtonContainer(
    val buttons: List<ButtonNavigationEntity> = emptyList(),
    val alignment: AlignmentEntity = AlignmentEntity.TOP_LEADING,
    val padding: Padding = Padding(),
    val orientation: ScreenOrientationEntity = ScreenOrientationEntity.HORIZONTAL,
    val spacing: Float = 0f,
) {
    @Serializable
    data class Padding(
        val topStart: Float = 0f,
        val topEnd: Float = 0f,
        val bottomEnd: Float = 0f,
        val bottomStart: Float = 0f,
    )

    companion object {
        /**
         * The containers of a screen that lists its buttons one by one (buttonNavigationItems):
         * the left-aligned ones in a top-leading container, the right-aligned ones in a
         * top-trailing one; no container when no button is given.
         */
        fun fromItems(items: List<ButtonNavigationItem>): List<NavigationButtonContainer> =
            listOf(
                ButtonNavigationEntity.Alignment.LEFT to AlignmentEntity.TOP_LEADING,
                ButtonNavigationEntity.Alignment.RIGHT to AlignmentEntity.TOP_TRAILING,
            ).mapNotNull { (side, corner) ->
                items.filter { it.alignment == side }.takeIf { it.isNotEmpty() }
                    ?.let { NavigationButtonContainer(buttons = it, alignment = corner) }
            }

        fun defaultList(buttonNavigationItems: List<ButtonNavigationItem>): List<NavigationButtonContainer> =
            fromItems(buttonNavigationItems)
    }
}

/** The corner a button container stands in (serial names as the asset enums have them). */
@Serializable
enum class AlignmentEntity {
    @SerialName("topLeading") TOP_LEADING,
    @SerialName("topTrailing") TOP_TRAILING,
    @SerialName("bottomTrailing") BOTTOM_TRAILING,
    @SerialName("bottomLeading") BOTTOM_LEADING,
}

/** The axis along which a button container lays out its buttons. */
@Serializable
enum class ScreenOrientationEntity {
    @SerialName("horizontal") HORIZONTAL,
    @SerialName("vertical") VERTICAL,
}
