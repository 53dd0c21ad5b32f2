/*
 * Wraps a PlayerState with a visible flag, an enabled flag and optional navigation for one stage
 * item. interactive is set at construction as visible && enabled, and count() returns the wrapped
 * state's count.
 */
package stage

import app.core.value.Countable
import app.core.value.IdentifiedValue
import app.model.ButtonNavigation
import app.model.SectorId
import app.stage.PlayerState
import link.Link

/**
 * UI-модель элемента этапа.
 */
public data class StageItemUi(
    public override val value: PlayerState,
    public val visible: Boolean,
    public val enabled: Boolean,
    public val navigation: Navigation?
) : IdentifiedValue<SectorId, PlayerState>, Countable {

    /**
     * Элемент может быть отображен и кликабелен.
     */
    public val interactive: Boolean = visible && enabled

    override fun count(): Int {
        return value.count
    }

    /**
     * Target link and the arguments sent with it.
     */
    public data class Navigation(
        public val navigationLink: Link,
        public val navigationArgs: List<ButtonNavigation.Argument>
    )
}
