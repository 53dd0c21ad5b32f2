/*
 * Captures Application as a TypeReference so its full type survives generic erasure.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import android.app.Application
import org.kodein.type.TypeReference

class ApplicationTypeTokenU3 : TypeReference<Application>()
