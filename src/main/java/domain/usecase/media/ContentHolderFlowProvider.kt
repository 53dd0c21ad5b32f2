package domain.usecase.media

import app.flow.LiveValue
import app.model.Content
import domain.repository.ContentHolderRepository

/**
 * The content the app holds, as its readers take it: the current content first, then each content
 * that [ContentHolderRepository.set] puts in its place.
 */
class ContentHolderFlowProvider(private val contentHolderRepository: ContentHolderRepository) {
    val contentFlow: LiveValue<Content>
        get() = contentHolderRepository.all
}
