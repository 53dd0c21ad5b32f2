package release.grid

import app.media.ReleaseUiModel
import presentation.databinding.ItemReleaseWrappedBinding

/**
 * Binds [ReleaseUiModel] to [ItemReleaseWrappedBinding].
 */
internal fun bindReleaseUiModel(
    binding: ItemReleaseWrappedBinding,
    onItemClick: (ReleaseUiModel) -> Unit,
): (ReleaseUiModel) -> Unit {
    val releaseView = binding.releaseView
    var bound: ReleaseUiModel? = null

    // The listener is set once per binding and hands on the model bound last. The returned lambda
    // only rebinds the model.
    releaseView.setOnClickListener { bound?.let(onItemClick) }

    return { model -> bound = model; releaseView.bind(model) }
}
