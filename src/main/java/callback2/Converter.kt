/*
 * Functional interface that, given a CoroutineScope, returns a Job; it can be written as a lambda.
 */
package callback2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

fun interface Converter {

    fun convert(scope: CoroutineScope): Job
}
