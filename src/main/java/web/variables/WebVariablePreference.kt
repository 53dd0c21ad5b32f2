/*
 * Contract the plugin reads: type, value subscription, and latest value carrying the setter.
 */
package web.variables

import app.flow2.FlowRegistration
import app.settings2.WebUiNode

interface WebVariablePreference {
    val type: WebUiNode.PreferenceType<*>
    fun subscribe(listener: (WebUiNode.TypedValue<Any?>?) -> Unit): FlowRegistration
    fun getSetter(): WebUiNode.TypedValue<Any?>?
}
