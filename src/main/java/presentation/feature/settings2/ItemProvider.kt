package presentation.feature.settings2

import flow.Flow
import reflect.ClassRef

/**
 * state() gives the class reference for T, the type of input that items() takes.
 */
interface ItemProvider<T> {
    fun items(input: T): List<Flow<MenuItem>>
    fun state(): ClassRef<T>
}
