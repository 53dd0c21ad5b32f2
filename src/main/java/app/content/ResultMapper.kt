package app.content

import app.file.repository.ContentLoader
import link.ResolvedLink

internal class ResultMapper(
    private val receiver: ContentLoader,
) : (ResolvedLink) -> Any? {

    override fun invoke(link: ResolvedLink): Any? {
        // Allows the loader up to three attempts for each link.
        return receiver.loadContent(
            link = link,
            attempts = 3,
        )
    }
}
