@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import peldetix.PeldeTixViewModelImpl
import org.kodein.type.TypeReference

/**
 * Records PeldeTixViewModelImpl as a runtime type; only its superType is used.
 */
class ParcelableTypeToken : TypeReference<PeldeTixViewModelImpl>()
