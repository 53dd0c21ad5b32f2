/*
 * Converts between image sources and drawables. Drawable and bitmap cases are unwrapped directly,
 * and any other image is wrapped in ImageDrawable.
 */
package app.core

import android.content.res.Resources
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

fun ImageSource.toDrawable(resources: Resources): Drawable = when (this) {
    is DrawableImage -> drawable
    is BitmapImage -> BitmapDrawable(resources, bitmap)
    else -> ImageDrawable(this)
}

fun Drawable.toImage(): ImageSource = when (this) {
    is BitmapDrawable -> BitmapImage(bitmap, shareable = true)
    else -> DrawableImage(this)
}
