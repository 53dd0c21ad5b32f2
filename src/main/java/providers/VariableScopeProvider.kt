package providers

import app.variable.MutableVariable
import app.variable.VariableScope
import app.variable.impl.VariableScopeImpl
import org.kodein.di.DI
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.direct
import org.kodein.di.instance

/**
 * The kinds of VariableScopeProvider that the app builds. 9: the search screen's variable scope, over the
 * scope of the screen's parent DI (a variable the screen sets, such as isBookmarkModeEnabled, is the app's).
 */
class VariableScopeProvider(
    private val parentDi: DI,
    private val kind: Int,
) : (NoArgBindingDI<Any>) -> VariableScope {
    override fun invoke(context: NoArgBindingDI<Any>): VariableScope = when (kind) {
        9 -> {
            val parent = parentDi.direct.instance<VariableScope>()
            VariableScopeImpl { name -> parent[name] as MutableVariable<*> }
        }
        else -> throw IllegalArgumentException("VariableScopeProvider kind $kind")
    }
}
