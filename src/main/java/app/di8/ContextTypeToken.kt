/*
 * Captures the Android Context as a Kodein TypeReference for DI lookup.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di8

import android.content.Context
import org.kodein.type.TypeReference

class ContextTypeToken : TypeReference<Context>()
