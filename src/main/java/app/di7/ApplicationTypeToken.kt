/*
 * Captures the Application type as a Kodein type reference for dependency-injection lookups.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di7

import android.app.Application
import org.kodein.type.TypeReference

class ApplicationTypeToken : TypeReference<Application>()
