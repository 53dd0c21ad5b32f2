package deeplink

import arrow.core.toOption
import app.io.asEffect
import java.net.URLDecoder
import link.LinkSource

/**
 * Claims URLs whose host starts with commandName, and only when queryHandler supplies a handler
 * for the parsed parameters.
 */
class BackendConfigDeeplinkUseCase(
    private val linkFactory: LinkSource,
    private val queryHandler: (Map<String, String>) -> (suspend () -> Any?)?
) : DeeplinkUseCase {

    /**
     * Builds the use case for a command's executor (first named LinkFactoryHolder here; its one user calls it
     * BaseDeeplinkCommandExecutorFactory): the link's "url" and "appId" parameters go to the executor, whose effect
     * the command runs; a link without "url" stays unclaimed.
     */
    class BaseDeeplinkCommandExecutorFactory(val linkFactory: LinkSource) {
        operator fun invoke(executor: (url: String, appId: String?) -> (suspend () -> Any?)): DeeplinkUseCase =
            BackendConfigDeeplinkUseCase(linkFactory) { params -> params["url"]?.let { executor(it, params["appId"]) } }
    }

    val commandName = "importBackendConfiguration"

    override fun tryHandle(url: String): TryHandleMapper? =
        linkFactory.source.parseUrl(url).orNull()
            .toOption()
            .filter {
                // Only the host part before the first '/' is compared, so
                // "importBackendConfiguration/x" also matches.
                it.host?.split("/")?.first() == commandName
            }
            .map {
                // Parameters after '?', URL-decoded; entries that are not a single key=value pair are skipped
                it.fragment
                    ?.let {
                        // With no '?', the whole fragment is parsed as the query.
                        it.substringAfter('?', missingDelimiterValue = it)
                            .split("&")
                            .mapNotNull { entry ->
                                val parts = entry.split("=").map { URLDecoder.decode(it, "utf-8") }
                                // "a=b=c" splits into three parts and is dropped; with duplicate
                                // keys, toMap keeps the last value.
                                if (parts.size == 2) (parts[0] to parts[1])
                                else null
                            }
                            .toMap()
                    }
                    ?: mapOf()
            }
            .flatMap { params ->
                val handler = queryHandler(params).toOption()
                // A null handler leaves tryHandle returning null, so the URL stays unclaimed.
                handler
                    .map {
                        TryHandleMapper(asEffect(it), this)
                    }
            }
            .orNull()
}
