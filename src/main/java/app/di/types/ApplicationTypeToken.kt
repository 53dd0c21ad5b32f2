/*
 * Captures Application as a TypeReference supertype so Kodein keeps the generic type at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.types

import android.app.Application
import org.kodein.type.TypeReference

class ApplicationTypeToken : TypeReference<Application>()
