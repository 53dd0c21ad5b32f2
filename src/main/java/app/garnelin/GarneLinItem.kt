/*
 * Models list rows as either a file row or a header row, each with a key and a Style that pairs a
 * surface style with a secondary content style.
 */
package app.garnelin

import app.model.ContentConfig
import app.talmeno.SurfaceStyle

/**
Represents items in the Asset patch feature's UI list.
 */
sealed interface GarneLinItem {

    val key: String

    data class FileItem(

        override val key: String,

        val style: Style,

        val path: String,

        val hidden: Boolean,

    ) : GarneLinItem {

        /**
         * The prefix here is shorter than the data class default, while the same four fields are
         * listed.
         */
        override fun toString() = "File(key=$key, style=$style, path=$path, hidden=$hidden)"
    }

    data class HeaderItem(

        override val key: String,

        val style: Style,

        val config: ContentConfig.AssetsPatch,

        val enabled: Boolean,

    ) : GarneLinItem {

        override fun toString() = "Header(key=$key, style=$style, config=$config, enabled=$enabled)"
    }

    data class Style(

        val primary: SurfaceStyle,

        val secondaryContent: SurfaceStyle.Content,

    )
}
