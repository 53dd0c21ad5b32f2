package binding

import androidx.viewbinding.ViewBinding

/**
 * A view binding written by hand (the bindings in app.ui.binding*): it hands out its root view like
 * the generated ones, so a BaseFragment can hold either kind.
 */
interface BindingBase : ViewBinding
