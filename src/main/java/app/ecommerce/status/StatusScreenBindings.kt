package app.ecommerce.status

import app.talmeno.applyBackground
import ecommerce.ui.MemberPressViewStyle
import pelvorix.ecommerce.databinding.FragmentEcommerceStatusBinding

// What MemberPressStatusFragment hands its flows to (the first commit's helpers stand nowhere), each in its plainest form.

/** The status card: its title, user name and membership, and the sign-out button (disabled while a sign-out runs). */
internal fun FragmentEcommerceStatusBinding.configureWith(card: CardHost) {
    statusTitle.text = card.title
    statusUsername.text = card.username
    statusMembership.text = card.membership
    val onClick = card.signOutButton?.onClick
    signOutButton.isEnabled = onClick != null
    signOutButton.setOnClickListener { onClick?.invoke() }
}

/** The page's style: the surface on the root, the sign-out surface on its button. */
internal fun FragmentEcommerceStatusBinding.configureWithWebViewEcommerceViewStyle(style: MemberPressViewStyle) {
    style.surface.applyBackground(root)
    style.signOutSurface.applyBackground(signOutButton)
}

/** The view model's events: a navigation is sent; dismissed closes the screen. */
internal fun MemberPressStatusFragment.navigate(event: StatusEvent) {
    when (event) {
        is StatusEvent.NavigateEvent -> send(event.navigation)
        StatusEvent.Dismissed -> sendPopSelf()
    }
}
