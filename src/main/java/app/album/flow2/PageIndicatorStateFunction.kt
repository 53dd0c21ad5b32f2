/*
 * Builds a page indicator view state, or returns null when no full indicator is given.
 */
package app.album.flow2

import app.model.PageIndicator
import presentation.widget.PageIndicatorView

internal class PageIndicatorStateFunction {
    operator fun invoke(state: PageIndicator.Full?, currentPage: Int, pageCount: Int) =
        state
            ?.let {
                // The constructor takes count, current page and state, an order different from
                // this function's parameters.
                PageIndicatorView
                    .State(
                        pageCount,
                        currentPage,
                        state,
                    )
            }
}
