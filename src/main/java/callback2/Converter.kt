package callback2

import fd.D_2
import fd.E0_2

/**
 * A single-method interface, so callers can pass a lambda.
 */
fun interface Converter {

    fun convert(scope: D_2): E0_2
}
