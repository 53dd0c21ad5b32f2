package app.usage

import androidx.viewbinding.ViewBinding
import com.kizitonwose.calendarview.ui.ViewContainer

/**
 * The binding's root goes to the superclass once, when the container is built.
 */
data class BindingContainer<out VB : ViewBinding>
internal constructor(val binding: VB) : ViewContainer(binding.root)
