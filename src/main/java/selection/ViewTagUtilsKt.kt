/*
 * Reads the model tag stored on the wrapped view and, when it is a TagHolder, maps it to an event
 * and delivers it. If the tag is missing, has another type, or maps to null, nothing happens.
 */
package selection

import app.list.ListEvent
import app.list.ModelLoader.TagHolder
import views.ViewWrapper

internal fun ViewWrapper.dispatchTag(onEvent: Function1<ListEvent, Unit>, toEvent: Function1<TagHolder, ListEvent?>) {
    val tag: Any? = this.view.getTag(R.id.epoxy_model_tag)
    val tagHolder: TagHolder?
    if (tag != null) {
        tagHolder = tag as? TagHolder
    } else {
        tagHolder = null
    }
    if (tagHolder != null) {
        val event: ListEvent? = toEvent.invoke(tagHolder)
        if (event != null) {
            onEvent.invoke(event)
        }
    }
}
