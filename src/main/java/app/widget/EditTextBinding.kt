package app.widget

import android.widget.EditText
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.promocode.PromoCodeViewModelImpl
import app.text.FlowBinder

/**
 * Shows [state]'s text in [field] and hands each edit to [onChanged] while [owner]'s lifecycle
 * lasts.
 */
fun bindEditText(
    owner: LifecycleOwner,
    state: PromoCodeViewModelImpl.TextState,
    field: EditText,
    onChanged: (String) -> Unit
) {
    if (field.text.toString() != state.value) {
        field.setText(state.value)
    }
    FlowBinder.bindTextChanges(owner.lifecycleScope.coroutineContext[kotlinx.coroutines.Job]!!, field) {
        onChanged(it.toString())
    }
}
