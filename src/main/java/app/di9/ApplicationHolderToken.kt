/*
 * Subclassing TypeReference fixes Application so its superType is readable at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di9

import android.app.Application
import org.kodein.type.TypeReference

class ApplicationHolderToken : TypeReference<Application>()
