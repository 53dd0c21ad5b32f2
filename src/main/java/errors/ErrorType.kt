package errors

/**
 * The kinds of playback failure a player screen tells the user about: the video view maps a player
 * error's code range to one (2xxx IO, 3xxx parsing, 4xxx decoder, 5xxx audio, 6xxx DRM), the web
 * archive player reports IO or OTHER.
 */
enum class ErrorType {
    TYPE_IO,
    TYPE_PARSING,
    TYPE_DECODER,
    TYPE_AUDIO,
    TYPE_DRM,
    TYPE_OTHER,
}
