package domain.usecase.media

import app.io.throwIfFatal

internal class ContentSafeCall(private val block: suspend () -> List<ReleaseIdentifier>) {

    suspend operator fun invoke(): List<ReleaseIdentifier> =
        try {
            block()
        } catch (e: Throwable) {
            // Fatal errors are rethrown, and any other failure becomes an empty list.
            e.throwIfFatal()
            emptyList()
        }
}
