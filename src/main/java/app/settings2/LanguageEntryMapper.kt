/*
 * Turns each loaded content language into a value wrapper keyed by its code and labelled by its
 * title.
 */
package app.settings2

import app.mailerror.ContentLanguageUi

internal class LanguageEntryMapper(private val block: suspend () -> List<ContentLanguageUi>) {
    suspend fun invoke(): List<WebUiNode.ValueWrapper<String>> {
        return block().map { WebUiNode.ValueWrapper(it.code, text = it.title) }
    }
}
