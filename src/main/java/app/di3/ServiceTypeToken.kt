/*
 * Captures FakeWebViewModelImpl as a Kodein generic type reference, with visibility checks
 * suppressed.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import org.kodein.type.TypeReference
import presentation.feature.fakeweb.FakeWebViewModelImpl

class ServiceTypeToken :
    TypeReference<FakeWebViewModelImpl>()
