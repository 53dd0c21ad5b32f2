package domain.usecase.media

import app.content2.lift

/**
 * Looks up a variable by name in the use case's variable scope.
 *
 * Constant variables give null; for any other variable its value is passed through [lift].
 */
class VariableConstCheck(val useCase: ReleaseFlowUseCase) : (String) -> Any? {
  /**
   * Null means the variable is constant; any other value is read through get() on each call.
   */
  override fun invoke(variableHead: String): Any? =
    useCase.variableScope[variableHead].takeUnless { it.isConst() }?.let { lift(it.get()) }
}
