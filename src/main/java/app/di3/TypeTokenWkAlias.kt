/*
 * A TypeReference subclass whose superType carries ResourceClassFlowUseCase past generic erasure.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import app.domain.ResourceClassFlowUseCase
import org.kodein.type.TypeReference

class TypeTokenWkAlias : TypeReference<ResourceClassFlowUseCase>()
