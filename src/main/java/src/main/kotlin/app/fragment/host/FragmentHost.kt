package app.fragment.host

import reflect.ClassRef
import androidx.fragment.app.D_2
import androidx.fragment.app.l_2
import android.view.ViewGroup
import android.widget.FrameLayout
import app.di2.FactoryProvider
import onboarding3.Step

class FragmentHost(
    val fragmentFactoryProvider: FactoryProvider<ClassRef<out Step.Content>, ClassRef<out l_2>>,
    val fragmentManager: D_2,
    container: FrameLayout,
) {
    /**
     * Exposed as a plain ViewGroup, so callers cannot rely on FrameLayout-specific behaviour.
     */
    val container: ViewGroup = container
}
