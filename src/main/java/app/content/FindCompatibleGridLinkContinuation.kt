/*
 * Runs each supplied flow as an effect and keeps only the successful results that are
 * GridSceneLink values.
 */
package app.content

import app.io.asEffect
import arrow.core.Either
import grid.scene.GridSceneLink

internal class FindCompatibleGridLinkContinuation(
    private val items: List<suspend () -> Either<Any?, Any?>>,
) {
    suspend operator fun invoke(): GridSceneLink? {
        val candidates = items
            .map { it.asEffect() }
            .mapNotNull { it.invoke().orNull() as? GridSceneLink }
        // A link comes back only when exactly one candidate matched, so zero matches or two or
        // more give null.
        return candidates.firstOrNull().takeIf { candidates.size == 1 }
    }
}
