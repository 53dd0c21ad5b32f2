package domain.usecase

import app.io.asEffect
import link.ResolvedLink

/**
 * Runs the file manager's clean-up for the given item.
 */
internal class ArchiveCleanUpSuspendBlock(
    private val useCase: GetArchiveAutoCleanUp,
    private val resolved: ResolvedLink,
) {
    /**
     * Called when an item is replaced, and once for the final tracked item.
     */
    suspend operator fun invoke() {
        asEffect(useCase.fileManager.cleanUp(resolved)).invoke()
    }
}
