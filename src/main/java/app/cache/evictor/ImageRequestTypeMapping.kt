package app.cache.evictor

import app.link.nav.ImageRequestType

/**
 * The case of [CacheSpanTracker]'s eviction-priority `when` that each [ImageRequestType] (by
 * ordinal) falls in: 1 the fonts, 2 the interface images, 3-6 the other interface assets, 7-11
 * content. 0 is no case.
 */
internal object ImageRequestTypeMapping {
    @JvmField
    val switchMap = IntArray(ImageRequestType.entries.size).also {
        it[ImageRequestType.UI_FONT.ordinal] = 1
        it[ImageRequestType.UI_IMAGE.ordinal] = 2
        it[ImageRequestType.UI_IMAGE_THUMBNAIL.ordinal] = 3
        it[ImageRequestType.UI_MUSIC.ordinal] = 4
        it[ImageRequestType.UI_SOUND.ordinal] = 5
        it[ImageRequestType.UI_VIDEO.ordinal] = 6
        it[ImageRequestType.CONTENT_AUDIO.ordinal] = 7
        it[ImageRequestType.CONTENT_GAME.ordinal] = 8
        it[ImageRequestType.CONTENT_VIDEO.ordinal] = 9
        it[ImageRequestType.CONTENT_WEB_PAGE.ordinal] = 10
    }
}
