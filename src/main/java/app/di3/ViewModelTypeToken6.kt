package app.di3

import androidx.lifecycle.b0_2
import org.kodein.type.q_2

/**
 * The type argument is the type this token stands for.
 */
class ViewModelTypeToken6 : q_2<b0_2>()
