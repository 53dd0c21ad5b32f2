/*
 * Captures the Android Application type as a supertype for Kodein tokens.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di9

import android.app.Application
import org.kodein.type.TypeReference

class ApplicationContextToken : TypeReference<Application>()
