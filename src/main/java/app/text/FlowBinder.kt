package app.text

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import kotlinx.coroutines.Job

/**
 * Ties a text view's edits to a collection: each change of [TextView]'s text is handed to the
 * action for as long as the job runs; the listener is removed when the job ends.
 */
object FlowBinder {

    fun bindTextChanges(job: Job, view: TextView, action: (CharSequence) -> Unit) {
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                action(s ?: "")
            }
        }
        view.addTextChangedListener(watcher)
        job.invokeOnCompletion { view.removeTextChangedListener(watcher) }
    }
}
