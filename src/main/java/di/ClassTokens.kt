package di

import kotlin.reflect.KClass

/**
 * The Kotlin class of a Java class, as the type lookups around the callers take it (the form the
 * compiler gives `X::class`).
 */
fun saveClass(type: Class<*>): KClass<*> = type.kotlin
