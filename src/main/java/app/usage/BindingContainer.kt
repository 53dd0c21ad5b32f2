package app.usage

/**
 * The binding's a() result goes to the superclass once, when the container is built.
 */
data class BindingContainer<out VB : c2.a_2>
internal constructor(val binding: VB) : k6.k_2(binding.a())
