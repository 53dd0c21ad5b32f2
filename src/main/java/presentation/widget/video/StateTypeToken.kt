package presentation.widget.video

import app.content2.LinkedResourcesSupplier
import org.kodein.type.q_2

/**
 * Subclassing keeps LinkedResourcesSupplier as a type argument readable at runtime from the
 * superclass signature.
 */
internal class StateTypeToken : q_2<LinkedResourcesSupplier>()
