/*
 * Kodein type token that keeps EmptyFlowProvider available as a type at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import app.settings.EmptyFlowProvider
import org.kodein.type.TypeReference

class StoreTypeTokenI7 : TypeReference<EmptyFlowProvider>()
