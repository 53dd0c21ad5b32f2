/*
 * Subclasses Kodein's TypeReference so VersionCodeProvider is captured as a runtime type, with its
 * generic arguments.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package presentation.feature.failure

import domain.usecase.VersionCodeProvider
import org.kodein.type.TypeReference

class OtherFailureTypeToken : TypeReference<VersionCodeProvider>()
