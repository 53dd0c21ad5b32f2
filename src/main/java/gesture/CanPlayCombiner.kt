package gesture

import presentation.widget.SectorModel

/**
 * Whether a sector's focus animation may play: it has one that is not NEVER, and its animated image is not
 * already playing.
 */
class CanPlayCombiner : suspend (SectorModel, Boolean) -> Boolean {
    override suspend fun invoke(model: SectorModel, playing: Boolean): Boolean =
        model.playCondition != SectorModel.PlayCondition.NEVER && !playing
}
