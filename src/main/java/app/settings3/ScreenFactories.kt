package app.settings3

import androidx.fragment.app.Fragment
import app.di2.Factory
import app.di2.FactoryProvider

internal class ScreenFactories : FactoryProvider<Any, kotlin.reflect.KClass<out Fragment>> {

    /**
     * Built once per instance, so getFactories always returns the same list.
     */
    private val factoryList = listOf(ScreenClassFactory())

    override fun getFactories(): List<Factory<Any, kotlin.reflect.KClass<out Fragment>>> = factoryList

}
