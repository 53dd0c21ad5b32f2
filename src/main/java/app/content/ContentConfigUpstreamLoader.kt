/*
 * Parses the upstream JSON string through the repository and returns the parsed config together
 * with the original JSON text.
 */
package app.content

internal class ContentConfigUpstreamLoader(
    private val input: String,
    private val repository: ContentRepository,
) {

    fun load(): ContentRepository.RawContentConfig {
        val configHolder = repository.loadRawConfig(content = input)
        return ContentRepository.RawContentConfig(
            config = configHolder,
            json = input,
        )
    }
}
