package app.di3

import app.content2.AssetsSupplier
import app.di2.ArgumentHolder
import app.loader.LoaderViewModelImpl
import app.events3.MessageChannel
import org.kodein.di.DirectDIAware
import org.kodein.di.instance

/**
 * The kinds of FactoryDispatcher2.kt (a second dispatcher that the decompile also named
 * FactoryDispatcher) that something builds: 1, the loader screen's view model. Each branch casts
 * p1 and p2 to fixed types, so a caller passing other types gets a ClassCastException.
 */
class FactoryDispatcher2(val index: Int) :
    Function2<Any?, Any?, Any?> {
    override fun invoke(
        p1: Any?,
        p2: Any?,
    ): Any? {
        return when (index) {
            1 -> run {
                val di = p1 as DirectDIAware
                p2 as ArgumentHolder
                LoaderViewModelImpl(
                    di.instance<MessageChannel>(),
                    di.instance<AssetsSupplier>()
                )
            }
            // The other kinds are called nowhere: they stand in FactoryDispatcher2.kt, which stays out of the build.
            else -> throw IllegalArgumentException("FactoryDispatcher2 index $index")
        }
    }
}
