package search.ui

import app.model.Button

/**
 * The search button's state (SearchButtonCombiner builds it, SearchStateBinder binds it): the button, and the
 * search it runs, which the binder keeps in the button's tag (null disables the button).
 */
data class ModelLoader(
    val link: Button?,
    val action: (() -> Unit)?,
)
