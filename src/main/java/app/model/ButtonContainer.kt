package app.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A group of navigation buttons placed in one corner of a scene (built by app.mapper.ScreenMapper
 * from the scene's NavigationButtonContainer).
 */
@Parcelize
data class ButtonContainer(
    val navigations: List<ButtonNavigation>,
    val alignment: Alignment,
    val padding: Padding,
    val orientation: HorizontalAlignment,
    val spacing: CornerRadius,
) : Parcelable {

    enum class Alignment { TOP_LEADING, TOP_TRAILING, BOTTOM_TRAILING, BOTTOM_LEADING }

    @Parcelize
    data class Padding(
        val topStart: CornerRadius,
        val topEnd: CornerRadius,
        val bottomEnd: CornerRadius,
        val bottomStart: CornerRadius,
    ) : Parcelable
}
