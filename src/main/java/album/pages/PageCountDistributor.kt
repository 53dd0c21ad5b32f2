/*
 * Splits a total across skeleton pages in the order nextIndex visits them, giving each page its
 * anchor count or whatever of the total remains.
 */
package album.pages

import app.album.page.AlbumSkeletonPage

fun distributeCounts(
    total: Int,
    pages: List<AlbumSkeletonPage>,
    nextIndex: (Int) -> Int,
): ArrayList<WithCount<AlbumSkeletonPage>> {
    val counts = pages.map { skeletonPage -> skeletonPage.anchors.size }

    var next = 0
    var expectedValue = total
    val result = ArrayList<WithCount<AlbumSkeletonPage>>()

    while (next < counts.size && expectedValue > 0) {
        // Example: total 5 with anchor counts 3 and 4 gives 3, then 2.
        val acquired = when (val count = counts[next]) {
            in Int.MIN_VALUE..expectedValue -> count
            else -> expectedValue
        }

        expectedValue -= acquired

        result += WithCount(acquired, pages[next])
        next = nextIndex(next)
    }

    return result
}
