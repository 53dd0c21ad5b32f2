/*
 * Suspending callable that passes a player id and link straight to
 * AssetsRepositoryImpl.decodeMenuScreenOrThrow and returns its result.
 */
package app.content

import data.resources.repository.AssetsRepositoryImpl
import pelvorix.domain.link.PureLink

class DecodeMenuScreenReference(private val properties: AssetsRepositoryImpl) {
    suspend operator fun invoke(playerId: String, id: PureLink): Any? = properties.decodeMenuScreenOrThrow(playerId, id)
}
