package presentation.widget.link

import android.widget.ImageView
import app.model.ImageScaleMode

/**
 * Fit keeps the whole image visible, while Fill crops the image to cover the view.
 */
fun ImageScaleMode.toScaleType(): ImageView.ScaleType = when (this) {
  ImageScaleMode.Fit -> ImageView.ScaleType.CENTER_INSIDE
  ImageScaleMode.Fill -> ImageView.ScaleType.CENTER_CROP
}
