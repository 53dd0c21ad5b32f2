/*
 * Captures the Android Application as a Kodein TypeReference for DI lookup.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di8

import android.app.Application
import org.kodein.type.TypeReference

class ApplicationTypeToken : TypeReference<Application>()
