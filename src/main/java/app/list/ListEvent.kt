package app.list

import app.list.GroupListItem as ListItem

/**
 * Hideable and removable groups each get separate click and edit events.
 */
sealed class ListEvent {
    data class OnClick(val data: ListItem.HideableGroup) : ListEvent()
    data class OnEdit(val data: ListItem.HideableGroup) : ListEvent()
    data class RemovableOnClick(val data: ListItem.RemovableGroup) : ListEvent()
    data class RemovableOnEdit(val data: ListItem.RemovableGroup) : ListEvent()
    object Idle : ListEvent()
    object Clear : ListEvent()
}
