package app.listener

import android.view.View
import androidx.media3.ui.PlayerControlView
import app.promocode.PromoCodeFragment
import app.rename.RenameFragment
import app.license.License
import app.settings3.LicenseItem
import approval.ApprovalFragment
import approval.ApprovalViewModel

class ActionClickRouter(
    val target: Any,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val o = target as PlayerControlView.a_2
                val v = o.`this$0$`
                if (v.A0_3?.S(29) == true) {
                    val params = v.A0_3.b0()
                    v.A0_3.U(
                        params.a()
                            .b(1)
                            .i(1)
                            .a()
                    )
                    // string resource id
                    val s = v.resources.getString(2131951848)
                    v.f.e[1] = s
                    v.k.dismiss()
                }
            }
            1 -> {
                val f = target as PromoCodeFragment
                f.getViewModel().onApplyClick(f.requireActivity())
            }
            2 -> {
                @Suppress("UNCHECKED_CAST")
                val onClick = target as (License) -> Unit
                // tag id holding the bound LicenseItem
                val item = view.getTag(2131428440) as? LicenseItem
                val license = item?.license
                if (license != null) {
                    onClick(license)
                }
            }
            3 -> {
                val f = target as RenameFragment
                f.getViewModel().onCancelClick()
            }
            else -> {
                val f = target as ApprovalFragment
                (f.lazyViewModel.value as ApprovalViewModel).accept()
            }
        }
    }
}
