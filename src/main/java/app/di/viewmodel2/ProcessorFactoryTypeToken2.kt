package app.di.viewmodel2

import app.sync.ProcessorFactory
import org.kodein.type.TypeReference

/**
 * Subclassing keeps ProcessorFactory as a generic argument, readable at runtime through superType.
 */
class ProcessorFactoryTypeToken2 : TypeReference<ProcessorFactory>()
