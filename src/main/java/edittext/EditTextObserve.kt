package edittext

import android.widget.EditText
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.flow.Flow
import pelvorix.asset.serialization.toLifecycleStateFlow

/**
 * Two-way binding of a text field (LoginFragment's fields; the first commit's helper stands nowhere): each value of
 * [flow] fills [field] unless it already holds it, while [owner] is at least started; each edit goes to [onChange].
 */
fun observe(owner: LifecycleOwner, flow: Flow<String>, field: EditText, onChange: (String) -> Unit) {
    owner.toLifecycleStateFlow(flow, Lifecycle.State.STARTED) { value ->
        if (field.text.toString() != value) field.setText(value)
    }
    field.doAfterTextChanged { onChange(it?.toString().orEmpty()) }
}
