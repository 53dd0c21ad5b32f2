/*
 * A ConstraintLayout subclass that adds no behavior and passes zero as its default style
 * attribute.
 */
package presentation.core.fragment

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

class CoreOverlayLayout(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs, 0)
