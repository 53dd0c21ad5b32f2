package data.variable.impl

import app.variable.KeyedVariable
import app.variable.MutableVariable
import arrow.core.Either
import domain.repository.KeyValueStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class VariableAbTestGroup(val key: String, val abTestingRepository: KeyValueStore) :
    MutableVariable<Any?>, KeyedVariable {
    // Group assigned to this key in the "essential" A/B test configuration.
    private val groupFlow =
        abTestingRepository.get("essential")
            .map { it?.get(key) }
            .map { Either.Right(it) }

    /**
     * Always emits Right; the value is null when the "essential" entry or this key is absent.
     */
    override fun valueFlow(): Flow<Either<Unit, Any?>> {
        return groupFlow
    }

    // The value is only available through valueFlow().
    override val value: Either<Unit, Any?> get() = throw IllegalStateException()

    override fun isConst(): Boolean = false

    /**
     * Read-only: assigning a group always throws.
     */
    override fun setValue(value: Any?) {
        throw IllegalStateException()
    }
}
