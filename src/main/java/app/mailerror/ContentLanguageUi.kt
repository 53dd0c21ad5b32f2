/*
 * Holds a language's code and title, plus a checked-selection wrapper.
 */
package app.mailerror

data class ContentLanguageUi(
    val code: String,
    val title: String
) {

    data class Selection(
        val language: ContentLanguageUi,
        val isChecked: Boolean
    )

}
