/*
 * Supplies the inflation function that EcommerceLoadingFragment returns as its viewBindingFactory;
 * being a singleton object, one instance serves every fragment, and attachToParent goes straight
 * to the generated inflate.
 */
package ecommerce.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import ecommerce.databinding.FragmentEcommerceLoadingBinding

/**
 * Inflate a [FragmentEcommerceLoadingBinding] for the [EcommerceLoadingFragment].
 */
object LoadingBindingInflater :
    (LayoutInflater, ViewGroup?, Boolean) -> FragmentEcommerceLoadingBinding {

    override fun invoke(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): FragmentEcommerceLoadingBinding {
        return FragmentEcommerceLoadingBinding.inflate(inflater, container, attachToParent)
    }
}
