/*
 * Wraps a bind-function factory so that each bind function it produces first calls the stored
 * model callback and then runs the factory's bind with the same model.
 */
package app.ui.adapter

class ComposedBinder<Model, Binding, Callback>(
    private val callback: (Model) -> Unit,
    private val factory: (Binding, callback: (Callback) -> Unit) -> (Model) -> Unit
) : (Binding, (Callback) -> Unit) -> (Model) -> Unit {
    override fun invoke(binding: Binding, callback: (Callback) -> Unit): (Model) -> Unit {
        val bindModel = factory(binding, callback)
        return { model ->
            this.callback(model)
            bindModel(model)
        }
    }
}
