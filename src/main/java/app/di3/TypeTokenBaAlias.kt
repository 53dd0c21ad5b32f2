/*
 * Captures PermissionManager in a TypeReference so its type survives erasure at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import app.permission.PermissionManager
import org.kodein.type.TypeReference

class TypeTokenBaAlias : TypeReference<PermissionManager>()
