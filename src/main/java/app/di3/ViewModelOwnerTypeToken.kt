package app.di3

import androidx.lifecycle.b0_2
import org.kodein.type.q_2

/**
 * Subclassing records b0_2 as the generic superclass argument, readable by reflection.
 */
class ViewModelOwnerTypeToken : q_2<b0_2>() {
}
