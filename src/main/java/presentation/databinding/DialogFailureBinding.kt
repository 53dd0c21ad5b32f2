package presentation.databinding

import android.view.ViewStub
import android.widget.FrameLayout
import binding.BindingBase

/** The views of res/layout/dialog_failure.xml (the failure dialog; DialogFailureInflater binds them). */
class DialogFailureBinding(
    private val rootView: FrameLayout,
    val failureStub: ViewStub,
) : BindingBase {
    override fun getRoot(): FrameLayout = rootView
}
