package app.tordarix

import androidx.viewbinding.ViewBinding
import app.model.Result
import app.ui.adapter.DataHolderAdapter.DiffUtilDataHolder

/**
 * Hands a list screen's results to its rows: each loaded list goes into [dataHolder] (the adapter's
 * diffing holder); while loading, or after a failure, the rows shown stay as they are.
 */
fun <T> ViewBinding.dispatch(dataHolder: DiffUtilDataHolder<T>): (Result<List<T>>) -> Unit = { result ->
    if (result is Result.Success) dataHolder.submitList(result.data)
}
