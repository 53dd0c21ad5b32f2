package app.list

/**
 * Entry and Removable items each get separate click and edit events.
 */
sealed class ListEvent {
    data class OnClick(val data: ListItem.Entry) : ListEvent()
    data class OnEdit(val data: ListItem.Entry) : ListEvent()
    data class RemovableOnClick(val data: ListItem.Removable) : ListEvent()
    data class RemovableOnEdit(val data: ListItem.Removable) : ListEvent()
    object Idle : ListEvent()
    object Clear : ListEvent()
}
