package textinput

import android.widget.EditText
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.lifecycle.collectWithLifecycle
import kotlinx.coroutines.flow.Flow

/**
 * Two-way binding of a text field: each value of [text] is shown (unless the field already holds it, so the
 * cursor stays where the user is typing), and each edit is handed to [onTextChanged].
 */
fun bindTextInput(
    lifecycleOwner: LifecycleOwner,
    text: Flow<String>,
    editText: EditText,
    onTextChanged: (String) -> Unit,
) {
    editText.doAfterTextChanged { onTextChanged(it?.toString().orEmpty()) }
    collectWithLifecycle(lifecycleOwner, text, Lifecycle.State.STARTED) { value ->
        if (editText.text.toString() != value) {
            editText.setText(value)
            editText.setSelection(value.length)
        }
    }
}
