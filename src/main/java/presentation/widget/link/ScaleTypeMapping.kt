package presentation.widget.link

import android.widget.ImageView
import app.model.ImageScaleMode

/**
 * CENTER_INSIDE keeps the whole image visible, while CENTER_CROP crops the image to cover the view.
 */
fun ImageScaleMode.toScaleType(): ImageView.ScaleType = when (this) {
  ImageScaleMode.CENTER_INSIDE -> ImageView.ScaleType.CENTER_INSIDE
  ImageScaleMode.CENTER_CROP -> ImageView.ScaleType.CENTER_CROP
}
