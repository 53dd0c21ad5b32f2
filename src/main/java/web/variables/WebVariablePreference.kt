package web.variables

import Rf.Subscription
import Zf.Setting

/**
 * One web variable as seen by the page; a null state means no value.
 */
interface WebVariablePreference {
    val type: Setting.ValueType<*>
    fun subscribe(listener: (Setting.State<Any?>?) -> Unit): Subscription
    fun getSetter(): Setting.State<Any?>?
}
