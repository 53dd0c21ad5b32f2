/*
 * Reports, on each call, whether the content holder repository currently holds any content.
 */
package domain.usecase.media

import domain.repository.ContentHolderRepository

class ContentReadyProvider(
    private val contentHolderRepository: ContentHolderRepository,
): () -> Boolean {

    override fun invoke() = contentHolderRepository.hasContent()
}
