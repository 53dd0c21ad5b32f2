/*
 * A property reference to BaseFragment's _viewBinding bound to one receiver; get and set read and
 * write that field on the receiver.
 */
package presentation.core.fragment

import binding.BindingBase
import kotlin.jvm.internal.MutablePropertyReference0Impl

class ViewBindingProperty(
    receiver: Any?
) : MutablePropertyReference0Impl(
    receiver,
    BaseFragment::class.java,
    "_viewBinding",
    "get_viewBinding()Landroidx/viewbinding/ViewBinding;",
    0
) {

    override fun get(): Any? {
        // The receiver is cast to BaseFragment, so any other receiver throws ClassCastException
        // here.
        return (receiver as BaseFragment<*>)._viewBinding
    }

    @Suppress("UNCHECKED_CAST")
    override fun set(value: Any?) {
        (receiver as BaseFragment<BindingBase>)._viewBinding = value as BindingBase?
    }
}
