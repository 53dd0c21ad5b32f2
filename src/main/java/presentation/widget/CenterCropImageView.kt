/*
 * An image view set to CENTER_CROP scaling at construction, whose background color is held in one
 * shared ColorDrawable.
 */
package presentation.widget

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.widget.ImageView

open class CenterCropImageView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int = 0
) : LinkImageView(context, attrs, defStyleAttr) {

    val colorDrawable: ColorDrawable

    init {
        // The background starts as this drawable with color 0, not as null.
        colorDrawable = ColorDrawable(0)
        background = colorDrawable
        super.setScaleType(ImageView.ScaleType.CENTER_CROP)
    }

    var color: Int
        get() {
            return colorDrawable.color
        }

        set(value) {
            // A value of 0 removes the background, but the drawable's color is still updated, so
            // the getter then returns 0.
            background = if (value == 0) null else colorDrawable
            colorDrawable.color = value
        }
}
