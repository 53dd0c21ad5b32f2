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
     * Builds one flow per button of every album button container, in container order and then
     * button order. No containers or buttons gives an empty list.
     */
    suspend operator fun invoke(): List<suspend () -> Either<Any, Any>> {
        val album = flow()
        val candidates =
            album.containers.flatMap { it.navigations }
                .map { navigation: ButtonNavigation ->
                    navigation.navigationLink
                        .withSecure(
                            secure = false,
                            scheme = "AssetsRepositoryImpl::allow_redirect",
                        )
                }.map { link ->
                    repository.createLinkFlow(link)
                }
        return candidates
    }
}
