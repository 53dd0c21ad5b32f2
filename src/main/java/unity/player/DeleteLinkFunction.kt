package unity.player

import app.file.repository.FileRepository
import pelvorix.domain.link.PureResolvedLink

/** Reference to [FileRepository.delete] bound to [repository]. */
class DeleteLinkFunction(private val repository: FileRepository) : Function1<PureResolvedLink, Any?> {

    /**
     * The repository result is passed through untyped as Any?.
     */
    override fun invoke(link: PureResolvedLink) = repository.delete(link)
}
