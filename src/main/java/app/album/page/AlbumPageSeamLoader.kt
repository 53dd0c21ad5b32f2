/*
 * Maps an image link to a lazySuspend wrapper that reads the image's size through getImageSizeIo,
 * using the application as context.
 */
package app.album.page

import android.app.Application
import android.content.Context
import app.content2.lazySuspend
import link.Link

class AlbumPageSeamLoader(application: Application): (Link) -> Any {
    private val context: Context = application

    override operator fun invoke(imageLink: Link) = lazySuspend({ getImageSizeIo(context, imageLink) }, true)
}
