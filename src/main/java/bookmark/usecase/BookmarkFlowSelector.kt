/*
 * Chooses the bookmark list flow: when DeviceClassifier reports a television, a single empty list
 * is emitted; otherwise the supplier's bookmark list flow is returned.
 */
package bookmark.usecase

import android.content.Context
import app.flow3.DeviceClassifier
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

class BookmarkFlowSelector(
  context: Context,
  private val bookmarkFlowUseCase: BookmarkListSupplier
) : () -> Flow<List<String>> {

    /**
     * Evaluated once at construction.
     */
    private val isTablet = DeviceClassifier.isTelevision(context)

    override fun invoke(): Flow<List<String>> {
        /*
         * On TV devices an empty bookmark list is exposed.
         */
        return if (isTablet) {
            flowOf(emptyList())
        } else {
            bookmarkFlowUseCase.bookmarkList
        }
    }
}
