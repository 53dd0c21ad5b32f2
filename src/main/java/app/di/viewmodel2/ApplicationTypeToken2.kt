/*
 * A second token class for Application; its superType reports the same captured Application type.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel2

import android.app.Application
import org.kodein.type.TypeReference

class ApplicationTypeToken2 : TypeReference<Application>()
