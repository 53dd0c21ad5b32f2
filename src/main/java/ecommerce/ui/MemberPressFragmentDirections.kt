package ecommerce.ui

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import ecommerce.R

/** The member-press screen's navigation actions, as Safe Args would generate them. */
class MemberPressFragmentDirections private constructor() {
    companion object {
        fun goToEcommerceManageSubscription(): NavDirections =
            ActionOnlyNavDirections(R.id.go_to_ecommerce_manage_subscription)

        fun goToEcommerceSignup(): NavDirections = ActionOnlyNavDirections(R.id.go_to_ecommerce_signup)
    }
}
