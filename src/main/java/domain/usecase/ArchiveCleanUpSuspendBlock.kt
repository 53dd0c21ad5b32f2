package domain.usecase

import app.io.asEffect
import link.ResolvedLink

/**
 * Deletes the given item through the file manager.
 */
internal class ArchiveCleanUpSuspendBlock(
    private val useCase: ResourceProcessingCache,
    private val resolved: ResolvedLink,
) {
    /**
     * Called when an item is replaced, and once for the final tracked item.
     */
    suspend operator fun invoke() {
        asEffect(useCase.fileManager.delete(resolved)).invoke()
    }
}
