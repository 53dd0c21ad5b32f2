/*
 * Publishes the stored app launch count as a variable readable only through its flow. Each count
 * is wrapped as Right, and reading or setting the value directly throws.
 */
package data.variable.impl

import app.variable.MutableVariable
import arrow.core.Either
import arrow.core.right
import domain.repository.PreferencesRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class VariableAppLaunchCount(
    val settingsRepository: PreferencesRepository,
) : MutableVariable<Any?> {
    /**
     * Lazy, so the repository's flow is read on the first valueFlow() call and reused afterwards.
     */
    private val flow by lazy {
        settingsRepository
            .appLaunchCount
            .map { it.right() }
    }

    override fun valueFlow(): Flow<Either<Unit, Any?>> {
        return flow
    }

    // The value is only available through valueFlow().
    override fun getValue(): Either<Unit, Any?> = throw IllegalStateException()

    override fun isConst(): Boolean = false

    override fun setValue(value: Any?) {
        throw IllegalStateException()
    }
}
