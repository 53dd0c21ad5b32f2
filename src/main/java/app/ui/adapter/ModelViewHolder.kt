/*
 * Base view holder whose subclasses fill their view from a single model item.
 */
package app.ui.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class ModelViewHolder<Model>(view: View) : RecyclerView.ViewHolder(view) {
    abstract fun bind(model: Model)
}
