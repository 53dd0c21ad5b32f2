/*
 * Declares a factory that turns a fragment into an untyped one-argument function.
 */
package fragment

import androidx.fragment.app.Fragment

public interface FragmentFactory {

    public fun suspendedLazy(fragment: Fragment): Function1<*, *>
}
