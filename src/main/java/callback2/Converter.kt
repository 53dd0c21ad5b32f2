package callback2

import kotlinx.coroutines.Job
import fd.E0_2

/**
 * A single-method interface, so callers can pass a lambda.
 */
fun interface Converter {

    fun convert(scope: Job): E0_2
}
