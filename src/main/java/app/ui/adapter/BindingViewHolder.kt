/*
 * Builds its bind function once, at construction, by passing the binding and callback to the
 * factory; each bind then just calls that function.
 */
package app.ui.adapter

import binding.BindingBase

class BindingViewHolder<Binding : BindingBase, Model, Callback>(
    val binding: Binding,
    callback: (Callback) -> Unit,
    viewHolder: (Binding, (Callback) -> Unit) -> (Model) -> Unit
) : ModelViewHolder<Model>(binding.root) {

    private val bindFunction: (Model) -> Unit = viewHolder(binding, callback)

    override fun bind(model: Model) {
        bindFunction(model)
    }
}
