/*
 * Holds one inflated item binding, plus a State snapshot of its stateful visual models saved by
 * the adapter.
 */
package background

import androidx.recyclerview.widget.RecyclerView
import databinding.BackgroundItemBinding
import app.background.StatefulVisualModel

class BackgroundViewHolder(val binding: BackgroundItemBinding) : RecyclerView.ViewHolder(binding.root) {
    data class State(
        val statefulVisualModels: List<StatefulVisualModel>
    )
}
