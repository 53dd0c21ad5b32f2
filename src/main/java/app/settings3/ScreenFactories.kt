package app.settings3

import androidx.fragment.app.Fragment
import app.di2.Factory
import app.di2.FactoryProvider

internal class ScreenFactories : FactoryProvider<Any, kotlin.reflect.KClass<out Fragment>> {

    /**
     * Built once per instance, so factories always returns the same list.
     */
    private val factoryList = listOf(ScreenClassFactory())

    override val factories: List<Factory<Any, kotlin.reflect.KClass<out Fragment>>> get() = factoryList

}
