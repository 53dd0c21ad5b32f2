/*
 * Cold flow: each collector gets false, then true one second later.
 */
package splash

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class ProgressBarVisibleTimeFlow {

    operator fun invoke(): Flow<Boolean> =
        flow<Boolean> {
            emit(false)
            delay(1000L)
            emit(true)
        }
}
