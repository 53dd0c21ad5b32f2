/*
 * A ConstraintLayout subclass that adds no behavior, only a type of its own.
 */
package presentation.feature.stage.widget

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

class StageRoot @JvmOverloads constructor(context: Context, attributeSet: AttributeSet?) :
    ConstraintLayout(context, attributeSet, 0)
