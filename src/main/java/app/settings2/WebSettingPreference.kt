/*
 * Contract for one setting as the web page sees it: its type, its current setter snapshot and a
 * change subscription.
 */
package app.settings2

import app.flow2.FlowRegistration

interface WebSettingPreference {
    val type: WebUiNode.PreferenceType<*>

    fun getSetter(): WebUiNode.TypedValue<Any?>?

    fun register(callback: (WebUiNode.TypedValue<Any?>?) -> Unit): FlowRegistration
}
