/*
 * createBinding turns a view into a binding, then bind applies a tagged value to it.
 */
package app.billing.paywall

import android.view.View

interface ViewBinder<Binding, Value> {
    fun createBinding(view: View): Binding
    fun bind(view: View, tag: String, binding: Binding, value: Value)
}
