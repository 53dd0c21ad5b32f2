package app.variable.impl

import app.variable.MutableVariable
import app.variable.VariableImpl
import app.variable.VariableScope
import java.util.concurrent.ConcurrentHashMap

/**
 * The root variable scope. [lookup] gives the variable behind a name (app.di3.SwitchFunction kind 0:
 * "custom:", "userPlaylistName" and "abTestGroup:" keys, then the variable factories), or null when
 * nothing knows the name; such a name is a variable of the scope's own ([VariableImpl] with no source:
 * no value until a screen sets one, as the search and grid screens set isBookmarkModeEnabled). Each
 * name is looked up once and its variable reused.
 */
class VariableScopeImpl(private val lookup: (String) -> Any?) : VariableScope {

    private val variables = ConcurrentHashMap<String, MutableVariable<Any>>()

    @Suppress("UNCHECKED_CAST")
    override fun get(name: String): MutableVariable<Any> =
        variables.getOrPut(name) { lookup(name) as MutableVariable<Any>? ?: VariableImpl(null) }
}
