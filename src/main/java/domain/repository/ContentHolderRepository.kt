/*
 * Holds the current Content, where set returns a write to run later. IN_MEMORY keeps the value in
 * a LiveValue, and hasContent is true once a value is present.
 */
package domain.repository

import app.flow.LiveValue
import app.model.Content

interface ContentHolderRepository {
    fun set(content: Content): suspend () -> Unit
    fun hasContent(): Boolean
    val all: LiveValue<Content>
    companion object { val IN_MEMORY: ContentHolderRepository = object : ContentHolderRepository { private val holder = LiveValue<Content>(); override val all = holder; override fun set(content: Content): suspend () -> Unit = { holder.value = content }; override fun hasContent() = holder.getValueOrNull() != null } }
}
