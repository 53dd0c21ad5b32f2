package app.di8

import org.kodein.type.TypeReference
import app.usage.UseAppViewModelImpl

/**
 * Captures UseAppViewModelImpl as a runtime type token for Kodein bindings.
 */
class UseAppViewModelImplTypeToken : TypeReference<UseAppViewModelImpl>()
