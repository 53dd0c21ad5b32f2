package binder

/**
 * A row binder for a list of several item types: [cast] narrows the list's item to the type that
 * [bind] fills, so one view holder type can hold each row kind.
 */
fun <Binding, Callback, Model, Item : Model> createViewBinder(
    cast: (Model) -> Item,
    bind: (Binding, Callback) -> (Item) -> Unit,
): (Binding, Callback) -> (Model) -> Unit = { binding, callback ->
    val fill = bind(binding, callback)
    ({ model -> fill(cast(model)) })
}
