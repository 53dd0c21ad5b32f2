package app.di10

import app.link.HomeLinkProvider

// Binding bodies of the DI setup, selected by [kind].
class BindingFactory(val kind: Int) : (Any?) -> Any? {
  override fun invoke(bindingContext: Any?): Any? = when (kind) {
    // The data_link module's LinkSource (ServiceFactory 18): the home link needs nothing from the
    // container.
    20 -> HomeLinkProvider()
    else -> throw IllegalArgumentException("BindingFactory kind $kind")
  }
}
