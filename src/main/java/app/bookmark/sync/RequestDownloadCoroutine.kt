package app.bookmark.sync

import app.io.EffectMapContinuation
import link.Link
import link.mapToTyped

internal class RequestDownloadCoroutine(
	private val links: List<Link>,
	private val manager: BookmarkDownloadManager,
	private val label: String,
) : EffectMapContinuation {
	override suspend operator fun invoke() {
		// Each link is resolved (keeping its type and feature, so the download's cache key is the link's) and sent on
		// its own, and all of them share one label as content id.
		links.forEach { link ->
			suspend { AddDownloadIoCoroutine(manager).invoke(mapToTyped(manager.linkResolver.resolve(link), link)()) }.let {
				SendAddDownloadBracket(
					block = it,
					contentId = label,
					manager = manager,
				).invoke()
			}
		}
	}
}
