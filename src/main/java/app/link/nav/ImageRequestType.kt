package app.link.nav

import java.io.Serializable

/** What a link is requested for: a piece of content, or an asset of the interface. */
enum class ImageRequestType : Serializable {
    CONTENT_AUDIO,
    CONTENT_GAME,
    CONTENT_VIDEO,
    CONTENT_WEB_PAGE,
    UI_FONT,
    UI_IMAGE,
    UI_IMAGE_THUMBNAIL,
    UI_MUSIC,
    UI_SOUND,
    UI_VIDEO,
}
