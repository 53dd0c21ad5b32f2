/*
 * Routes a click to one screen action chosen by kind, and casts target to the class that branch
 * needs. Kinds 4 and 8 have no branch of their own. Like any other unlisted value, they fall into
 * the else branch, which casts target to MemberPressStatusFragment, so such a kind paired with
 * another target throws ClassCastException.
 */
package app.listener

import android.view.View
import androidx.media3.ui.PlayerControlView
import app.album.AlbumFragment
import app.talmeno.TalmeNoFragment
import player.PlayerFragment
import splash.SplashFragment
import app.ecommerce.status.MemberPressStatusFragment
import app.paywall.PaywallFragment
import presentation.core.fragment.BaseFragment
import presentation.feature.navigation.NavigationEvent
import presentation.feature.settings2.PreferenceItemState
import presentation.feature.wheel.widget.WheelListView
import presentation.feature.wheel.widget.WheelSectorDelegate

class ClickDispatcher(
    val target: Any,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val r = target as PlayerControlView.f_2
                val h = r.d()
                val v = r.`this$0`
                val parent = v.z
                // The result of d chooses whether g or i is passed back into d together with z;
                // any result other than 0 or 1 dismisses k instead.
                when (h) {
                    0 -> v.d(v.g, parent)
                    1 -> v.d(v.i, parent)
                    else -> v.k.dismiss()
                }
            }
            1 -> {
                val f = target as com.google.android.material.datepicker.s_2
                // h0's enabled state is taken from r().b0() before f0 is toggled and before v and
                // u run with the new state.
                f.h0.isEnabled = f.r().b0()
                f.f0.toggle()
                // U_3 alternates: 1 becomes 0, while 0 or any other value, such as 2, becomes 1.
                f.U_3 = if (f.U_3 == 1) 0 else 1
                f.v(f.f0)
                f.u()
            }
            2 -> {
                val f = target as AlbumFragment
                f.getViewModel2().onPlayClick()
            }
            3 -> {
                val f = target as BaseFragment
                f.sendPopSelf()
            }
            5 -> {
                val f = target as PlayerFragment
                f.getViewModel().reload(autoPlay = true)
            }
            6 -> {
                val item = target as PreferenceItemState.Tag
                // The tag passes itself to its own onToggle callback.
                item.onToggle(item)
            }
            7 -> {
                val f = target as SplashFragment
                f.getSplashViewModel2().onStartClick()
            }
            9 -> {
                val f = target as PaywallFragment
                f.getPaywallViewModel3().onSubscribeClick()
            }
            else -> {
                val f = target as MemberPressStatusFragment
                // The ?. chain makes the click do nothing when callbacks or onAction is null.
                f.callbacks?.onAction?.invoke()
            }
        }
    }
}
