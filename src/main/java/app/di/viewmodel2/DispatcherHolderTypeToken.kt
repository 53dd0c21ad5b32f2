/*
 * Captures DispatcherHolder as the type argument of TypeReference, which superType exposes at
 * runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel2

import app.di.DispatcherHolder
import org.kodein.type.TypeReference

class DispatcherHolderTypeToken : TypeReference<DispatcherHolder>()
