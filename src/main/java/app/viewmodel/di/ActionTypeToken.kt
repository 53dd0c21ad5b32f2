/*
 * Captures EmptyFlowProvider as TypeReference's generic superType, for building a type token.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.viewmodel.di

import app.settings.EmptyFlowProvider
import org.kodein.type.TypeReference

internal class ActionTypeToken : TypeReference<EmptyFlowProvider>()
