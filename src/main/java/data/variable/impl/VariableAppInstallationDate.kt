/*
 * Provides the app installation date in seconds, both as a flow and as a direct read. The
 * millisecond values from the two use cases are divided by 1000.
 */
package data.variable.impl

import app.variable.MutableVariable
import arrow.core.Either
import arrow.core.right
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import usecase.AppInstallationDateUseCase
import usecase.PreferenceLongFlowSource

class VariableAppInstallationDate(
    appInstallationDateFlowUseCase: PreferenceLongFlowSource,
    val appInstallationDateUseCase: AppInstallationDateUseCase,
) : MutableVariable<Any?> {
    // Installation date in seconds; the use cases report milliseconds.
    private val flowDelegate =
        appInstallationDateFlowUseCase
            .flow
            .map { (it / 1000L).right() }

    override fun valueFlow(): Flow<Either<Unit, Any?>> {
        return flowDelegate
    }

    /**
     * Integer division truncates, so 1700000000999 ms becomes 1700000000 s.
     */
    override fun getValue(): Either<Unit, Any?> =
        appInstallationDateUseCase()
            .div(1000)
            .right()

    override fun isConst(): Boolean = true

    override fun setValue(value: Any?) {
        throw IllegalStateException()
    }
}
