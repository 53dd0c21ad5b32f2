/*
 * A second token for ProcessorFactory; superType yields the same captured type for building a
 * Kodein type token.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel2

import app.sync.ProcessorFactory
import org.kodein.type.TypeReference

class ProcessorFactoryTypeToken2 : TypeReference<ProcessorFactory>()
