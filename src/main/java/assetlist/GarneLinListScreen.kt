package assetlist

import android.os.Parcelable
import app.model.Template
import ui.title.TitleProvider

/**
 * Screen to display a list of Patches
 */
@kotlinx.parcelize.Parcelize
data class GarneLinListScreen(private val titleSrc: String) : Parcelable, TitleProvider {
  /**
   * Only titleSrc is parcelled, and title is rebuilt from it after each restore.
   */
  override val title: Template = Template(titleSrc)
}
