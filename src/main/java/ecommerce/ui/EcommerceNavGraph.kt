package ecommerce.ui

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.createGraph
import androidx.navigation.fragment.FragmentNavigator
import ecommerce.R

/**
 * The member-press page graph (res/navigation would hold it; Debian's aapt takes no navigation
 * folder): the loading page first, then the sign-up (login) and manage-subscription pages that
 * [MemberPressFragmentDirections] opens, each taking the place of the page before it.
 */
internal fun NavController.setEcommerceGraph() {
    if (currentDestination != null) return
    graph = createGraph(id = R.id.ecommerce_navigation, startDestination = R.id.ecommerce_loading) {
        page(R.id.ecommerce_loading, EcommerceLoadingFragment::class.java.name)
        page(R.id.ecommerce_signup, "login.LoginFragment")
        page(R.id.ecommerce_manage_subscription, "app.ecommerce.status.MemberPressStatusFragment")
        action(R.id.go_to_ecommerce_signup) {
            destinationId = R.id.ecommerce_signup
            navOptions { popUpTo(R.id.ecommerce_navigation) { inclusive = false } }
        }
        action(R.id.go_to_ecommerce_manage_subscription) {
            destinationId = R.id.ecommerce_manage_subscription
            navOptions { popUpTo(R.id.ecommerce_navigation) { inclusive = false } }
        }
    }
}

private fun NavGraphBuilder.page(id: Int, className: String) {
    addDestination(FragmentNavigator.Destination(provider).also {
        it.id = id
        it.setClassName(className)
    })
}
