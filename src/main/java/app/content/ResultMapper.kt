package app.content

import app.file.repository.ContentLoader
import link.ResolvedLink

internal class ResultMapper(
    private val receiver: ContentLoader,
) : (ResolvedLink) -> Any? {

    override fun invoke(link: ResolvedLink): Any? {
        // Reads with both request features (auth and platform).
        return receiver.get(
            link = link,
            authMode = 3,
        )
    }
}
