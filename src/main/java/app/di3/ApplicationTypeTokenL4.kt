/*
 * Kodein TypeReference subclass that captures Application for typed binding or lookup.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import android.app.Application
import org.kodein.type.TypeReference

class ApplicationTypeTokenL4 : TypeReference<Application>()
