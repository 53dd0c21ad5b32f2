package data.resources.entity

/**
 * A button as the scene JSON gives it: the image of each state below [baseUrl] and the sounds it
 * plays. Read by ButtonEntityAdapter, which fills sounds left out of the JSON from LinkRepository.
 */
data class ButtonEntity(
    val baseUrl: String,
    val normalStateImageUrl: String? = null,
    val highlightedStateImageUrl: String? = null,
    val selectedStateImageUrl: String? = null,
    val disabledStateImageUrl: String? = null,
    val sounds: Sounds = Sounds(),
) {
    data class Sounds(
        val activateSoundUrl: String? = null,
        val deactivateSoundUrl: String? = null,
        val touchDownSoundUrl: String? = null,
        val touchUpSoundUrl: String? = null,
        val touchCancelSoundUrl: String? = null,
    )
}
