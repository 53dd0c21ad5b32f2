/*
 * Maps a navigation button container into a ButtonContainer. Each button's URL, arguments,
 * options, conditions and icon link go through the shared parsers and the mappers in this package,
 * with absent navigation options falling back to a default entity. Alignment and orientation map
 * value for value. Every padding corner and the spacing are wrapped in CornerRadius.
 */
package app.mapper

import link.Link
import app.link.nav.NavigationTarget as LinkTarget
import app.model.AccessCategory
import app.model.ButtonContainer
import app.model.ButtonNavigation
import app.model.CornerRadius
import app.model.HorizontalAlignment
import app.util.either.getOrThrow
import pelvorix.asset.serialization.AlignmentEntity
import pelvorix.asset.serialization.NavigationButtonContainer
import pelvorix.asset.serialization.NavigationOptionsEntity
import pelvorix.asset.serialization.ScreenOrientationEntity

/**
 * A malformed button URL throws through getOrThrow, but a malformed icon URL just becomes null.
 * The button is always null from this mapper.
 */
internal fun NavigationButtonContainer.toScreen(base: Link): ButtonContainer = ButtonContainer(
    navigations = buttons.map { entity ->
        ButtonNavigation(
            accessCategory = entity.accessCategory?.run(::AccessCategory),
            navigationLink = entity.url.run(base::parseUrl)
                .map { conditionEntity ->
                    when (conditionEntity.origin) {
                        // A parsed link with no target of its own takes the base link's origin; a
                        // link that already has a target keeps it.
                        LinkTarget.NoneTarget -> conditionEntity.withTarget(base.origin)
                        else -> conditionEntity
                    }
                }
                .getOrThrow(),
            navigationArgs = entity.arguments.map { arg -> arg.toArgument() },
            navigationOptions = (entity.navigationOptions ?: NavigationOptionsEntity()).toNavigationOptions(),
            conditions = entity.conditions.map { conditionEntity -> conditionEntity.toCondition() },
            button = null,
            buttonLink = entity.iconUrl?.run(base::parseUrl)?.orNull()
        )
    },
    alignment = when (alignment) {
        // The four alignments map one to one, and this no-else when fails to compile if a case is
        // added.
        AlignmentEntity.TOP_LEADING -> ButtonContainer.Alignment.TOP_LEADING
        AlignmentEntity.TOP_TRAILING -> ButtonContainer.Alignment.TOP_TRAILING
        AlignmentEntity.BOTTOM_TRAILING -> ButtonContainer.Alignment.BOTTOM_TRAILING
        AlignmentEntity.BOTTOM_LEADING -> ButtonContainer.Alignment.BOTTOM_LEADING
    },
    padding = ButtonContainer.Padding(
        topStart = CornerRadius(padding.topStart),
        topEnd = CornerRadius(padding.topEnd),
        bottomEnd = CornerRadius(padding.bottomEnd),
        bottomStart = CornerRadius(padding.bottomStart)
    ),
    orientation = when (orientation) {
        // Orientation maps by name onto HorizontalAlignment, including VERTICAL.
        ScreenOrientationEntity.HORIZONTAL -> HorizontalAlignment.HORIZONTAL
        ScreenOrientationEntity.VERTICAL -> HorizontalAlignment.VERTICAL
    },
    spacing = CornerRadius(spacing)
)
