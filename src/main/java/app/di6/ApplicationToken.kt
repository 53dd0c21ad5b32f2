/*
 * Subclasses TypeReference so that Kodein can read Application as its type argument.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di6

import android.app.Application
import org.kodein.type.TypeReference

class ApplicationToken : TypeReference<Application>()
