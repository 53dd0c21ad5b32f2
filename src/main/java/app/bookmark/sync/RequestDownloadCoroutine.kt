package app.bookmark.sync

import app.io.EffectMapContinuation
import link.Link

internal class RequestDownloadCoroutine(
	private val links: List<Link>,
	private val manager: BookmarkDownloadManager,
	private val label: String,
) : EffectMapContinuation {
	override suspend operator fun invoke() {
		// Each link is resolved and sent on its own, and all of them share one label as content
		// id.
		links.forEach { link ->
			suspend { AddDownloadIoCoroutine(manager).invoke(manager.linkResolver.resolve(link)()) }.let {
				SendAddDownloadBracket(
					block = it,
					contentId = label,
					manager = manager,
				).invoke()
			}
		}
	}
}
