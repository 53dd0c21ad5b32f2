/*
 * Builds an AlbumScreen from skeleton pages and a flat list of explicit items. invoke picks how
 * many items each page entry takes, by the repetition mode in state. finish then slices the items
 * in that order and places each on a page anchor as a Button or Release. Consecutive entries of
 * one page share a single background holder.
 */
package app.album.flow2

import kotlin.math.min
import page.AlbumBackgroundPageHolder
import app.album.page.AlbumForegroundPage
import app.album.page.AlbumSkeletonPage
import album.pages.Page
import album.pages.PageCountDistributor
import album.pages.WithCount
import app.scene.AlbumData
import app.album2.AlbumExplicitItem
import app.album2.AlbumScreen
import screen.Button
import app.album2.Release

public class AlbumSceneLambda(
	private val items: List<AlbumSkeletonPage>,
	private val skeletons: List<AlbumExplicitItem>,
	private val expanded: Boolean,
	private val state: AlbumData,
) {
	public operator fun invoke(): AlbumScreen {
		val items = items
		val skeletons = skeletons
		val expanded = expanded
		if (items.isEmpty()) return AlbumScreen(listOf(), listOf())
		var count = skeletons.size

		val counted = when (state.repetitionMode) {
			AlbumData.RepetitionMode.PROPORTIONAL ->
				PageCountDistributor.distributeCounts(count, items) {
					it.anchors.size
				}

			AlbumData.RepetitionMode.BALANCED -> {
				val pages = items.map {
					Page(
						pageEpisodeCount = it.anchors.size,
						page = it,
						foregrounds = mutableListOf(),
					)
				}
				// Each pass takes at least one item while any page has anchors, so the loop ends.
				// With anchors [2,3] and 7 items it deals 2, 3, 2, and the result is flattened
				// page by page into (2,p0),(2,p0),(3,p1).
				if (pages.isNotEmpty() && pages.sumOf { it.pageEpisodeCount } != 0) {
					var index = 0
					while (count > 0) {
						val inPage = pages[index]
						// Deal episodes out round-robin; a page without anchors gets a single zero entry.
						if (inPage.pageEpisodeCount != 0 || inPage.foregrounds.isEmpty()) {
							val epCount = min(
								inPage.pageEpisodeCount,
								count
							)
							inPage.foregrounds.add(epCount)
							count -= epCount
						}

						index++
						index %= pages.size
					}
					pages.asSequence().flatMap { page ->
						page.foregrounds.map { WithCount(it, page.page) }
					}.toList()
				} else {
					// When no page has anchors, each page appears once with a count of zero.
					items.map { WithCount(0, it) }
				}
			}

			AlbumData.RepetitionMode.CYCLE ->
				PageCountDistributor.distributeCounts(count, items, use = { 0 })

			AlbumData.RepetitionMode.LOOP -> {
				PageCountDistributor.distributeCounts(count, items) {
					1
				}
			}
		}
		return finish(counted, expanded)
	}

	private fun finish(
		counted: List<WithCount<AlbumSkeletonPage>>,
		expanded: Boolean,
	): AlbumScreen {
		var counted = counted
		val items = items
		val skeletons = skeletons

		var lastIndex = 0

		// In expanded mode, fewer entries than pages is replaced by one entry per page, sized to
		// its anchor count.
		if (expanded && counted.size < items.size) {
			counted = items.map { WithCount(it.anchors.size, it) }
		}

		val backgroundPages = mutableListOf<AlbumBackgroundPageHolder>()
		val foregroundPages = mutableListOf<AlbumForegroundPage>()

		counted.forEach { p ->
			val count = p.count
			val p = p.model
			// The slice is clamped to the list end, so it can be shorter than count or empty.
			var items = skeletons.subList(
				lastIndex.coerceAtMost(skeletons.size),
				(lastIndex + count).coerceAtMost(skeletons.size)
			)

			if (expanded && skeletons.isNotEmpty()) {
				// Pad the page up to its count with repetitions of the last item.
				items = 0.until(count - items.size).map {
					skeletons.last()
				} + items
			}

			// Fill foreground pages
			val anchors = items.mapIndexed { i, item ->
				val skeleton = p.anchors[i]
				// Item i uses anchor i of its page, so a slice must not be longer than the page's
				// anchors.
				when (val item = item) {
					is AlbumExplicitItem.ButtonItem -> Button(
						anchor = skeleton.anchor,
						buttonId = item.id,
						playlistId = item.playlistId,
						navigationLink = item.navigationLink,
						navigationArgs = item.navigationArgs,
						navigationOptions = item.navigationOptions,
						button = item.button,
						enabled = item.state != AlbumExplicitItem.ButtonState.DISABLED,
						invisible = item.state == AlbumExplicitItem.ButtonState.INVISIBLE,
					)

					is AlbumExplicitItem.PlaylistRelease -> Release(
						anchor = skeleton.anchor,
						releaseId = item.id,
						playlistId = item.playlistId,
						playlist = item.playlist,
						layers = skeleton.layers,
						release = item.release,
					)
				}
			}

			// Padded copies are counted too. With 3 items and counts [2,2] expanded, the second
			// slice holds only the third item, is padded once, and lastIndex ends at 4.
			lastIndex += anchors.size

			// Create background page, maybe
			val pageHd = p.id
			val previousId = backgroundPages.lastOrNull()?.pageId
			// Ids are compared by reference. Entries p0, p0, p1 give backgrounds [p0, p1] and
			// foreground pageIds 0, 0, 1.
			if (pageHd !== previousId) {
				backgroundPages +=
					AlbumBackgroundPageHolder(
						pageId = p.id,
						seam = p.seam,
						layers = p.layers,
					)
			}

			foregroundPages +=
				AlbumForegroundPage(
					pageId = backgroundPages.lastIndex,
					pageHd = p.id,
					anchors = anchors,
				)
		}

		// With no entries, the first page still gets a background and an empty foreground. invoke
		// has already returned on an empty page list.
		if (counted.isEmpty()) {
			val item =
				items.first()
			backgroundPages +=
				AlbumBackgroundPageHolder(
					pageId = item.id,
					seam = item.seam,
					layers = item.layers,
				)
			foregroundPages +=
				AlbumForegroundPage(
					pageId = backgroundPages.lastIndex,
					pageHd = item.id,
					anchors = listOf(),
				)
		}
		return AlbumScreen(
			foregrounds = foregroundPages,
			backgrounds = backgroundPages,
		)
	}
}
