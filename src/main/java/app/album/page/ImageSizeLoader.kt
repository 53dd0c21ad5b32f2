package app.album.page

import android.content.Context
import app.flow3.Size
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.size.Precision
import link.Link

/** Loads the image at [imageLink] with exact precision to read its pixel size. */
internal suspend fun getImageSizeIo(context: Context, imageLink: Link) =
    ImageRequest.Builder(context).data(imageLink).precision(Precision.EXACT).build()
        .let { SingletonImageLoader.get(context).execute(it) }
        .let { result -> result.image!! }
        .let { image -> Size(image.height, image.width) }
