package app.license.list

import android.widget.EditText
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.flow.LiveValue
import app.lifecycle.collectWithLifecycle
import app.text.FlowBinder

/**
 * Ties a search field to its query while this owner is started: the field shows the query's value
 * (the cursor at its end) and hands each edit to [onChange].
 */
internal fun LifecycleOwner.bind(value: LiveValue<String>, editText: EditText, onChange: (String) -> Unit) {
    val job = collectWithLifecycle(value, Lifecycle.State.STARTED) { query ->
        // The field already showing the query (the user's own edit) is left as it is.
        if (editText.text.toString() != query) {
            editText.setText(query)
            editText.setSelection(editText.length())
        }
    }
    FlowBinder.bindTextChanges(job, editText) { onChange(it.toString()) }
}
