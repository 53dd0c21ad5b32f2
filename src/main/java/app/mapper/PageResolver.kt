/*
 * Resolves content URLs for one release and client OS. Each URL is parsed against contentBaseLink
 * and may be rewritten to a mirror. It is then tagged with the requested image type and a release
 * resource tag. selectByMode picks one of three values by the client OS.
 */
package app.mapper

import app.core.value.ClientOs
import pelvorix.asset.serialization.ContentTypes
import app.link.nav.ImageRequestType
import app.link.nav.LinkFeature
import app.model.MirrorConfig
import app.template.TemplateEngine
import arrow.core.Either
import arrow.core.right
import link.Link

internal class PageResolver(
  val templateEngine: TemplateEngine,
  private val mode: ClientOs,
  private val release: ContentTypes.Release,
  private val contentBaseLink: Link,
  mirrorConfig: MirrorConfig?
) {

  private val releaseSpec = LinkFeature.ResourceTag(LinkFeature.Kind.RELEASE, release.info.id)
  /**
   * A null mirror config leaves this empty, so resolveUrl never rewrites.
   */
  private val tabs = mirrorConfig?.mirrors ?: emptyList()

  /**
   * Convenience method for ternary logic based on [ClientOs].
   */
  inline fun <T> selectByMode(
    android: T,
    amazon: T,
    jvm: T,
  ): T = when (mode) {
    ClientOs.ANDROID -> android
    ClientOs.AMAZON -> amazon
    ClientOs.JVM -> jvm
  }

  fun resolveUrl(
    url: String,
    type: ImageRequestType
  ): Either<Throwable, Link> {
    val parsed = contentBaseLink.parseUrl(url)
    return when (parsed) {
      is Either.Right<Link> -> {
        // The first mirror whose original equals the link's url applies, provided some include
        // filter matches and no exclude filter matches. "//A" becomes "//B", and the result takes
        // the rate limit as its source when one is set. If no mirror matches or the rewritten
        // string fails to parse, the unmodified link is kept.
        val resolved = parsed.value.let { url ->
          tabs.firstOrNull { tab ->
            url.url == tab.original && tab.urlFilter.include.any { it.matches(url.scheme) } && !tab.urlFilter.exclude.any { it.matches(url.scheme) }
          }?.let { tab ->
            url.parseUrl(url.scheme.replace("//${tab.original}", "//${tab.target}")).getOrNull()
              ?.withPath(url.scheme)
              ?.let { link -> tab.rateLimit?.let { link.withSource(it) } ?: link }
          } ?: url
        }
        // A failed parse skips this branch and returns its Left unchanged.
        resolved.withType(type, releaseSpec).right()
      }
      else -> parsed
    }
  }
}
