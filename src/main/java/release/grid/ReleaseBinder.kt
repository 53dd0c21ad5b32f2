package release.grid

import app.media.ReleaseUiModel
import presentation.databinding.ItemReleaseWrappedBinding
import presentation.widget.ReleaseView

/**
 * Binds [ReleaseUiModel] to [ItemReleaseWrappedBinding].
 */
internal fun bindReleaseUiModel(
    binding: ItemReleaseWrappedBinding,
    onItemClick: (ReleaseUiModel) -> Unit,
): (ReleaseUiModel) -> Unit {
    val releaseView = binding.releaseView

    // The listener is set once per binding. The returned lambda only rebinds the model.
    releaseView.setOnClickListener { view -> (view as ReleaseView).state?.let(onItemClick) }

    return { model -> releaseView.bind(model) }
}
