package app.content

import app.model.ButtonNavigation
import app.scene.AlbumData
import arrow.core.Either
import data.resources.repository.AssetsRepositoryImpl

internal class FindCompatibleGridLinkMapContinuation(
    private val flow: suspend () -> AlbumData,
    private val repository: AssetsRepositoryImpl,
) {
    /**
     * Builds one flow per button of every album item, in item order and then button order. No
     * items or buttons gives an empty list.
     */
    suspend operator fun invoke(): List<suspend () -> Either<Any, Any>> {
        val album = flow()
        val candidates =
            album.items.flatMap { it.buttons }
                .map { navigation: ButtonNavigation ->
                    navigation.navigationLink
                        .withSecure(
                            secure = false,
                            src = "AssetsRepositoryImpl::allow_redirect",
                        )
                }.map { link ->
                    repository.createLinkFlow(link)
                }
        return candidates
    }
}
