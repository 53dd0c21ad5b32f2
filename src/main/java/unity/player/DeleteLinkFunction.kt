package unity.player

import app.file.repository.FileRepository
import app.io.EffectMapContinuation
import pelvorix.domain.link.PureResolvedLink

/** Reference to [FileRepository.delete] bound to [repository]. */
class DeleteLinkFunction(private val repository: FileRepository) : Function1<PureResolvedLink, EffectMapContinuation> {

    /**
     * The repository's delete effect, run by the caller.
     */
    override fun invoke(link: PureResolvedLink) = repository.delete(link)
}
