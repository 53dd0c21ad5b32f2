package presentation.widget

/** How a wheel sector animates while focused: the kind of motion, when it plays, how strong and how long (ms). */
data class SectorModel(
    val type: AnimationType,
    val playCondition: PlayCondition,
    val intensity: Float,
    val duration: Long,
) {
    enum class AnimationType { HEARTBEAT, BOUNCE, HOVER }

    /** IF_STILL_IMAGE plays only while the sector shows a still image (no video). */
    enum class PlayCondition { ALWAYS, NEVER, IF_STILL_IMAGE }
}
