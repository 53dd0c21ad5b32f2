/*
 * Captures FirstLaunchRepositoryImpl as a Kodein TypeReference so the concrete class can be bound
 * by type.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di8

import app.usage.data.FirstLaunchRepositoryImpl
import org.kodein.type.TypeReference

class FirstLaunchRepositoryImplTypeToken : TypeReference<FirstLaunchRepositoryImpl>()
