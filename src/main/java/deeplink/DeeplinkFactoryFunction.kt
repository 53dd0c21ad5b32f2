/*
 * Casts the argument to DeeplinkUseCase and offers it the stored URL.
 */
package deeplink

class DeeplinkFactoryFunction(
    private val url: String
) : (Any) -> TryHandleMapper? {

    override fun invoke(p1: Any): TryHandleMapper? = (p1 as DeeplinkUseCase).tryHandle(url)
}
