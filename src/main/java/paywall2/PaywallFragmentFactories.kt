package paywall2

import androidx.fragment.app.Fragment
import app.content2.listOfElements
import app.di2.Factory
import app.di2.FactoryProvider
import billing.confirm.ConfirmationKeyResolver

class PaywallFragmentFactories(
    confirmFragmentFactory: ConfirmationKeyResolver,
    paywallFragmentFactory: ScreenClassResolver
) : FactoryProvider<Any, kotlin.reflect.KClass<out Fragment>> {
    /**
     * The confirmation resolver is listed first, then the paywall one. Both are exposed as
     * fragment factories (each takes any argument, so each is wrapped as a factory on Any).
     */
    override val factories: List<Factory<Any, kotlin.reflect.KClass<out Fragment>>> =
        listOfElements(Factory { confirmFragmentFactory.create(it) }, Factory { paywallFragmentFactory.create(it) })
}
