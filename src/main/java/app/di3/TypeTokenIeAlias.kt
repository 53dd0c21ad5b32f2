/*
 * Subclassing TypeReference makes Rewriter readable through superType for type tokens.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import org.kodein.type.TypeReference
import predicate.Rewriter

class TypeTokenIeAlias : TypeReference<Rewriter>()
