package app.settings3

import androidx.fragment.app.l_2
import app.di2.Factory
import app.di2.FactoryProvider

internal class ScreenFactories : FactoryProvider<Any, Mb.d_2<out l_2>> {

    /**
     * Built once per instance, so getFactories always returns the same list.
     */
    private val factoryList = listOf(ScreenClassFactory())

    override fun getFactories(): List<Factory<Any, Mb.d_2<out l_2>>> = factoryList

}
