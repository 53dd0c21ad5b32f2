/*
 * Supplies the client OS value as a constant string variable. Both value and a one-element flow
 * come from the platform given at construction.
 */
package data.variable.impl

import app.core.value.ClientOs
import app.variable.MutableVariable
import arrow.core.Either
import arrow.core.right
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/**
 * Constant platform value. value works without collecting, and isConst is true.
 */
class PlatformVariable(
  private val platform: ClientOs,
) : MutableVariable<String> {
  /**
   * flowOf emits this single Right element and then completes.
   */
  private val platformFlow = flowOf(platform.value.right())

  override fun valueFlow(): Flow<Either<Unit, String>> = platformFlow

  override val value: Either<Unit, String>
    get() = platform.value.right()

  override fun isConst() = true

  override fun setValue(value: String) {
    throw IllegalStateException()
  }
}
