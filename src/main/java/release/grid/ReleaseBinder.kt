package release.grid

import android.view.View
import app.media.ReleaseUiModel
import presentation.databinding.ItemReleaseWrappedBinding

/**
 * Binds [ReleaseUiModel] to [ItemReleaseWrappedBinding].
 */
internal fun bindReleaseUiModel(
    binding: ItemReleaseWrappedBinding,
    onItemClick: (View) -> Unit,
): (ReleaseUiModel) -> Unit {
    val releaseView = binding.releaseView

    // The listener is set once per binding. The returned lambda only rebinds the model.
    releaseView.setOnClickListener(onItemClick)

    return { model -> releaseView.bind(model) }
}
