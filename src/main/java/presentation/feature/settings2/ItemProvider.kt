package presentation.feature.settings2

import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

/**
 * state is the class of T, the type of model that items() takes.
 */
interface ItemProvider<T : Any> {
    val state: KClass<T>

    fun items(model: T): List<Flow<MenuItem>>
}
