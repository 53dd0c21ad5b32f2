package app.link

import Wc.v_2
import arrow.core.Either
import arrow.core.flatMap
import arrow.core.right
import app.core.value.RateLimit
import link.LinkInterface
import app.link.nav.ImageRequestType
import app.link.nav.LinkFeature
import app.link.nav.NavigationTarget
import o3.c_2
import util.getOrThrow

data class Link(
  val url: c_2,
  override val metadata: NavigationTarget,
  override val tag: Map<String, Any?> = emptyMap(),
  override val type: ImageRequestType? = null,
  val feature: LinkFeature? = null,
  val rateLimit: RateLimit? = null,
  val cacheKey: String? = null,
  val cacheUrl: String? = null,
  override val headers: Map<String, String> = emptyMap(),
  val isEssentialResource: Boolean = false
) : LinkInterface {
  override val host: String? get() = url.e
  override val fragment: String? get() = url.g
  override fun compareTo(other: LinkInterface): Int {
    // Orders by scheme, which is the whole url.toString().
    return scheme.compareTo(other.scheme)
  }

  override val href: String? get() = url.d
  override val provider: RateLimit? get() = this.rateLimit
  /**
   * Null when url.e is null. With e "a/b", g "x=1" and h "top" this gives "a/b?x=1#top"; a g of
   * exactly "?" adds a bare "?".
   */
  override val title: String? get() = url.e?.let { path -> "$path${if (url.g?.isNotEmpty() == true) "?${if ("?".equals(url.g)) "" else url.g}" else ""}${if (url.h?.isNotEmpty() == true) "#${url.h}" else ""}" }
  override fun isResolved(): Boolean = lazyResult.value
  override fun isPersistent(): Boolean = isEssentialResource
  override fun validateWith(base: LinkInterface): Either<Throwable, LinkInterface> {
    return when {
      // Any other url.i throws instead of returning Left.
      c_2.b(url.i) -> base.parseUrl(v_2.M("/", title ?: ""))

      else -> throw UnsupportedOperationException("We do not support opaque urls yet.")
    }
  }

  /**
   * Not a constructor property, so equals ignores it. Each copy evaluates it afresh, once, on the
   * first isResolved call.
   */
  @Transient
  private val lazyResult: Lazy<Boolean> = lazy {
    metadata == NavigationTarget.NoneTarget && parseUrl(title ?: "").isRight()
  }
  /**
   * Blank segments of url.e are dropped: "/a/b/" gives [a, b], so the id is that list's hash in
   * hex, "_", then "b". No segments gives "".
   */
  override val id: String
    get() = (url.e ?: "").split('/').filter { !it.isBlank() }.run { if (isEmpty()) "" else hashCode().toString(16) + "_" + last() }
  override fun withPath(query: String?): LinkInterface = this.copy(cacheUrl = query)
  override fun withPersistent(persistent: Boolean): LinkInterface = copy(isEssentialResource = persistent)

  override val action: LinkFeature? get() = feature
  override fun withLabel(id: String?): LinkInterface = this.copy(cacheKey = id)

  override fun withSource(source: RateLimit?): LinkInterface = copy(rateLimit = source)

  override fun withTarget(target: NavigationTarget): LinkInterface = copy(metadata = target)

  /**
   * Writes into a copy of tag, keyed by scheme. A null secure is stored as a null value.
   */
  override fun withSecure(secure: Boolean?, scheme: String): LinkInterface =
    tag.toMutableMap().apply {
      put(scheme, secure)
    }.let {
      copy(tag = it)
    }

  override val path: String? get() = url.a
  override val query: String? get() = this.cacheUrl
  override val scheme: String get() = url.toString()
  override fun withType(requestType: ImageRequestType?, feature: LinkFeature?): LinkInterface =
    copy(type = requestType, feature = feature)

  override val basePath: String? get() = cacheKey

  override fun isValid(): Boolean = url.a == "mediabox"

  /**
   * A blank link returns this unchanged. Exceptions thrown below, including those from
   * validateWith and the cast check, come back as Left.
   */
  override fun parseUrl(link: String): Either<Throwable, LinkInterface> =
    if (link.isBlank()) {
      this.right()
    } else {
      Either.catch {
        c_2.c(link)
      }.flatMap { value ->
        Either.catch {
          val resolved = this.url.d(value)
          val headers = this@Link.headers
          val linkScheme = resolved.a
          when (linkScheme) {
            null, "eu.calmenix.mediabox", "mediabox", "ws", "file", "http", "asset", "https" -> {
              // Without value.a, keep this link's target unless it is NoneTarget, and otherwise
              // fall back to a NavigationLink for linkScheme.
              val target = if (value.a == null) {
                this.metadata.takeIf { it !is NavigationTarget.NoneTarget }
                  ?: NavigationTarget.NavigationLink(linkScheme)
              } else {
                NavigationTarget.NoneTarget
              }
              // Only headers carry over. Tag, type, feature, rateLimit and the cache fields go
              // back to their defaults.
              Link(url = resolved, metadata = target, headers = headers)
            }

            else -> {
              // Unknown schemes are resolved as a path below the local mediabox root.
              val validated = Link(
                url = resolved,
                metadata = NavigationTarget.NoneTarget,
                headers = headers
              ).validateWith(
                Link(url = c_2.c("mediabox://localhost/" + "$linkScheme/"), metadata = NavigationTarget.NoneTarget)
              ).getOrThrow()
              when (validated) {
                is Link -> {
                  validated.copy(
                    metadata = NavigationTarget.NavigationLink(
                      linkScheme
                    )
                  )
                }

                else -> throw java.lang.ClassCastException("${validated?.javaClass?.simpleName ?: ""} can not be casted to ${Link::class.java}!")
              }
            }
          }
        }
      }
    }

  override fun toString(): String =
    "LinkJvm(url=$url, metadata=$metadata, tag=$tag, type=$type, feature=$feature, rateLimit=$rateLimit, cacheKey=$cacheKey, cacheUrl=$cacheUrl, headers=$headers, isEssentialResource=$isEssentialResource)"
}
