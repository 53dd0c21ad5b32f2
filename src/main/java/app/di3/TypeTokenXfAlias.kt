/*
 * Keeps MessageChannel available at runtime through TypeReference's superType after erasure.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import app.events3.MessageChannel
import org.kodein.type.TypeReference

class TypeTokenXfAlias : TypeReference<MessageChannel>()
