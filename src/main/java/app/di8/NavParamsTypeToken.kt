/*
 * Captures ViewModelParams as a Kodein TypeReference for DI binding and lookup.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di8

import app.di2.ViewModelParams
import org.kodein.type.TypeReference

class NavParamsTypeToken : TypeReference<ViewModelParams>()
