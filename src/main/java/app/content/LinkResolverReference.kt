/*
 * Adapts a ContentLoader into a one-argument function that fetches a resolved link by calling its
 * get with 3.
 */
package app.content

import app.file.repository.ContentLoader
import pelvorix.domain.link.PureResolvedLink

@kotlin.jvm.JvmInline
internal value class LinkResolverReference(private val receiver: ContentLoader): Function1<PureResolvedLink, Any?> {
  override operator fun invoke(p1: PureResolvedLink) = receiver.get(p1, 3)
}
