/*
 * Holds an optional source button and an optional dismiss callback.
 */
package search.ui

import app.model.Button

class SearchSessionHandle(
    val source: Button?,
    val onDismiss: (() -> Unit)?,
)
