package pelvorix.asset.serialization

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("pelvorix.asset.serialization.MenuNavigationItem.NoContentBehaviorV2")
sealed interface MenuNavigationItem {

    /**
     * These SerialName values are the stored type discriminators; renaming one stops existing data
     * from deserializing.
     */
    @Serializable
    @SerialName("alternate")
    data class Alternate(
        val navigationUrl: String,
        val navigationArguments: List<ButtonNavigationEntity.ArgEntity> = emptyList()
    ) : MenuNavigationItem

    @Serializable
    @SerialName("disabled")
    data object Disabled : MenuNavigationItem

    @Serializable
    @SerialName("gone")
    data object Gone : MenuNavigationItem

    @Serializable
    @SerialName("visible")
    data object Visible : MenuNavigationItem

    companion object {
        // Maps a NoContentBehavior constant, by its ordinal, to the matching behavior.
        fun fromEnum(enum: NoContentBehavior): MenuNavigationItem {
            val item: MenuNavigationItem
            // Depends on NoContentBehavior declaration order: 0 is Visible, 1 Gone, 2 Disabled.
            // Reordering constants silently changes results, any other ordinal throws, and
            // Alternate is never returned.
            when (enum.ordinal) {
                1 -> item = Gone
                2 -> item = Disabled
                0 -> item = Visible
                else -> throw NoWhenBranchMatchedException()
            }
            return item
        }
    }
}
