/*
 * Records IsReadyFlowProvider as the runtime type argument Kodein reads here.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import domain.usecase.media.IsReadyFlowProvider
import org.kodein.type.TypeReference

internal class TypeToken93 : TypeReference<IsReadyFlowProvider>()
