/*
 * Returns the first non-null mapper from use cases tried in list order, else null.
 */
package deeplink

class DeeplinkRouter(private val useCases: List<DeeplinkUseCase>) : (String) -> TryHandleMapper? {
    override fun invoke(url: String): TryHandleMapper? {
        return useCases.asSequence()
            .mapNotNull(DeeplinkFactoryFunction(url = url))
            .firstOrNull()
    }
}
