package ui.title

/** A screen model that says whether its page takes the whole screen. */
interface FullScreenProvider {
    fun isFullScreen(): Boolean
}
