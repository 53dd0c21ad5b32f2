/*
 * Captures Application as a runtime type token via its generic superclass, like
 * ApplicationTypeToken5.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel2

import android.app.Application
import org.kodein.type.TypeReference

class ApplicationTypeTokenB : TypeReference<Application>()
