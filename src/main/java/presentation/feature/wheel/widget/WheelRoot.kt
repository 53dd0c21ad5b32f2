/*
 * Gives the wheel screen a ConstraintLayout root class with no added behavior.
 */
package presentation.feature.wheel.widget

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

class WheelRoot @JvmOverloads constructor(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs, 0)
