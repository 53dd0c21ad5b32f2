/*
 * Records plain String as the generic argument that superType returns.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel

import org.kodein.type.TypeReference

public class NameTypeToken : TypeReference<String>()
