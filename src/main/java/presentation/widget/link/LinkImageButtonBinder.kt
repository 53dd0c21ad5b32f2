/*
 * Binds an optional Button to a LinkImageButtonView and, on creation, has the storage manager
 * create its empty state.
 */
package presentation.widget.link

import android.view.View
import app.model.Button
import presentation.widget.LinkImageButtonView
import storage.StorageAware
import store.StorageManager

class LinkImageButtonBinder(
  storageManager: StorageManager
) : StorageAware {

  companion object {

    @JvmStatic
    fun bindButton(imageButton: LinkImageButtonView, button: Button?) {
      imageButton.button = button
      // Null hides the view as GONE, so it takes no layout space.
      imageButton.visibility = button.let { if (null != it) View.VISIBLE else View.GONE }
    }
  }

  init {
    storageManager.createEmptyState()
  }
}
