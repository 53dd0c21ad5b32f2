/*
 * Turns a compound button's change into a list event unless the shared isUpdating flag is raised.
 * The listener maps the view's tag holder through onChecked and hands any non-null result to
 * onUnchecked, whether the button became checked or unchecked.
 */
package selection

import android.widget.CompoundButton
import app.list.ListEvent
import app.list.ModelLoader.TagHolder
import kotlin.jvm.internal.Ref
import views.ViewWrapper

internal class CheckedChangeListener(
    private val isUpdating: Ref.BooleanRef,
    private val onChecked: Function1<TagHolder, ListEvent?>,
    private val view: ViewWrapper,
    private val onUnchecked: Function1<ListEvent, Unit>
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
        // isUpdating is a shared Ref, so any holder of the same Ref can raise it to stop dispatch.
        if (!isUpdating.element) {
            view.dispatchTag(onUnchecked, onChecked)
        }
    }
}
