/*
 * Makes a holder identifiable through its node. Both the id and the identified value delegate to
 * the wrapped node, which must carry a string id.
 */
package app.variable

import app.core.value.Identifiable
import app.core.value.IdentifiedValue
import app.model.ReleaseState

class NamedVariableHolder<out T>(node: T, variableScope: VariableScope) :
    VariableHolder<T>(node, variableScope), Identifiable<String>, IdentifiedValue<String, Identifiable<String>>
    where T : Identifiable<String>, T : ReleaseState {

    override val id: String
        get() = node.id

    override val value: Identifiable<String>
        get() = node
}
