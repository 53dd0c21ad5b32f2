/*
 * Subclasses Kodein's TypeReference so the AppVersionName type is captured at runtime, generics
 * included.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package presentation.feature.failure

import domain.usecase.AppVersionName
import org.kodein.type.TypeReference

class FailureTypeToken : TypeReference<AppVersionName>()
