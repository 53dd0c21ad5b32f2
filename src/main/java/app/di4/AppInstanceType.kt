/*
 * Captures Application as a Kodein type token, read through its superType.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di4

import android.app.Application
import org.kodein.type.TypeReference

class AppInstanceType : TypeReference<Application>() {
    }
