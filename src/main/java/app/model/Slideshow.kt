package app.model

import android.os.Parcelable
import app.background.VisualModel
import kotlinx.parcelize.Parcelize
import link.Link

/**
 * The loader's slideshow (built by app.content.LoaderModelMapper): slides shown slideDuration ms
 * each, in order or shuffled, over a background.
 */
@Parcelize
data class Slideshow(
    val slideDuration: Long,
    val background: Background,
    val slides: List<VisualModel>,
    val order: Order,
) : Parcelable {

    sealed class Background : Parcelable {
        @Parcelize
        object None : Background()

        @Parcelize
        data class Border(
            val colour: Colour? = null,
            val backgroundImage: Link? = null,
            val bottomShapeTexture: Link? = null,
        ) : Background()
    }

    enum class Order { SEQUENTIAL, RANDOM }
}

/** The name LoaderScreen gives its [Slideshow]. */
typealias ScreenTransition = Slideshow
