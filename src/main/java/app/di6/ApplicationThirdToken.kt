/*
 * Type token for Application, letting Kodein tell the full type apart at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di6

import android.app.Application
import org.kodein.type.TypeReference

class ApplicationThirdToken : TypeReference<Application>()
