/*
 * Wraps a java.net.URI as an immutable link: url, title, id and host are read from the URI, and
 * each with-method returns a copy with the given fields changed. parseUrl resolves a string
 * against this link. Schemes in a fixed list keep the resolved URI. Any other scheme is re-rooted
 * under the local mediabox root through validateWith, which calls parseUrl on that root. Failures
 * inside parseUrl come back as Left.
 */
package app.link

import arrow.core.Either
import arrow.core.flatMap
import arrow.core.getOrElse
import arrow.core.right
import app.core.value.RateLimit
import app.link.nav.ImageRequestType
import app.link.nav.LinkFeature
import app.link.nav.NavigationTarget
import java.net.URI

data class Link(
  val uri: URI,
  val metadata: NavigationTarget,
  override val tag: Map<String, Any?> = emptyMap(),
  override val type: ImageRequestType? = null,
  val feature: LinkFeature? = null,
  val rateLimit: RateLimit? = null,
  val cacheKey: String? = null,
  val cacheUrl: String? = null,
  override val headers: Map<String, String> = emptyMap(),
  val isEssentialResource: Boolean = false
) : link.Link {
  override val host: String? get() = uri.host
  override val fragment: String? get() = uri.fragment
  /**
   * For another Link, scheme is the whole URI text, so links order by their URI string.
   */
  override fun compareTo(other: link.Link): Int {
    return scheme.compareTo(other.scheme)
  }

  val href: String? get() = uri.toString()
  override val url: String get() = uri.toString()
  override val origin: NavigationTarget get() = metadata
  override val provider: RateLimit? get() = this.rateLimit
  /**
   * Null when the path is null. With path "a/b", query "x=1" and fragment "top" this gives "a/b?x=1#top"; a query of
   * exactly "?" adds a bare "?".
   */
  override val title: String? get() = uri.path?.let { path -> "$path${if (uri.query?.isNotEmpty() == true) "?${if ("?".equals(uri.query)) "" else uri.query}" else ""}${if (uri.fragment?.isNotEmpty() == true) "#${uri.fragment}" else ""}" }
  /**
   * Cached per instance by lazyResult.
   */
  override fun isResolved(): Boolean = lazyResult.value
  override fun isPersistent(): Boolean = isEssentialResource
  override fun validateWith(base: link.Link): Either<Throwable, link.Link> {
    return when {
      // An opaque url throws instead of returning Left.
      !uri.isOpaque -> base.parseUrl((title ?: "").removePrefix("/"))

      else -> throw UnsupportedOperationException("We do not support opaque urls yet.")
    }
  }

  /**
   * A body property, so it is not part of equals, hashCode or copy, and Java serialization skips
   * it.
   */
  @Transient
  private val lazyResult: Lazy<Boolean> = lazy {
    // An opaque URI has a null path, so parseUrl gets a blank string and returns Right, and such a
    // NoneTarget link counts as resolved.
    metadata == NavigationTarget.NoneTarget && parseUrl(title ?: "").isRight()
  }
  /**
   * Blank segments of the path are dropped: "/a/b/" gives [a, b], so the id is that list's hash in
   * hex, "_", then "b". No segments gives "".
   */
  override val id: String
    get() = (uri.path ?: "").split('/').filter { !it.isBlank() }.run { if (isEmpty()) "" else hashCode().toString(16) + "_" + last() }
  /**
   * The argument is kept in cacheUrl, which is what query returns.
   */
  override fun withPath(query: String?): link.Link = this.copy(cacheUrl = query)
  override fun withPersistent(persistent: Boolean): link.Link = copy(isEssentialResource = persistent)

  override val action: LinkFeature? get() = feature
  /**
   * Kept in cacheKey, which basePath returns.
   */
  override fun withLabel(id: String?): link.Link = this.copy(cacheKey = id)

  override fun withSource(source: RateLimit?): link.Link = copy(rateLimit = source)

  override fun withTarget(target: NavigationTarget): link.Link = copy(metadata = target)

  /**
   * Copies tag into a new map first, so the original map stays unchanged; null values are stored
   * as is.
   */
  override fun withSecure(secure: Boolean?, scheme: String): link.Link =
    tag.toMutableMap().apply {
      put(scheme, secure)
    }.let {
      copy(tag = it)
    }

  override val path: String get() = uri.path ?: ""
  override val query: String? get() = this.cacheUrl
  override val scheme: String get() = uri.toString()
  override fun withType(requestType: ImageRequestType?, feature: LinkFeature?): link.Link =
    copy(type = requestType, feature = feature)

  override val basePath: String? get() = cacheKey

  /**
   * Only the exact scheme mediabox counts, not the other schemes parseUrl accepts.
   */
  override fun isValid(): Boolean = uri.scheme == "mediabox"

  /**
   * Blank input returns this link itself; a string that is not a valid URI becomes Left through
   * Either.catch.
   */
  override fun parseUrl(link: String): Either<Throwable, link.Link> =
    if (link.isBlank()) {
      this.right()
    } else {
      Either.catch {
        URI(link)
      }.flatMap { value ->
        Either.catch {
          // Only headers carry over; tag, type, rate limit and cache fields go back to their
          // defaults.
          val resolved = this.uri.resolve(value)
          val headers = this@Link.headers
          val linkScheme = resolved.scheme
          when (linkScheme) {
            null, "eu.calmenix.mediabox", "mediabox", "ws", "file", "http", "asset", "https" -> {
              // Without a scheme of its own, keep this link's target unless it is NoneTarget, and otherwise
              // fall back to a NavigationLink for linkScheme.
              val target = if (value.scheme == null) {
                this.metadata.takeIf { it !is NavigationTarget.NoneTarget }
                  ?: NavigationTarget.NavigationLink(linkScheme)
              } else {
                NavigationTarget.NoneTarget
              }
              Link(uri = resolved, metadata = target, headers = headers)
            }

            else -> {
              // Unknown schemes are resolved as a path below the local mediabox root.
              val validated = Link(
                uri = resolved,
                metadata = NavigationTarget.NoneTarget,
                headers = headers
              ).validateWith(
                Link(uri = URI("mediabox://localhost/" + "$linkScheme/"), metadata = NavigationTarget.NoneTarget)
              ).getOrElse { throw it }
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

  /**
   * Labels the URI as url and leaves out lazyResult.
   */
  override fun toString(): String =
    "LinkJvm(url=$uri, metadata=$metadata, tag=$tag, type=$type, feature=$feature, rateLimit=$rateLimit, cacheKey=$cacheKey, cacheUrl=$cacheUrl, headers=$headers, isEssentialResource=$isEssentialResource)"
}
