/*
 * Subclassing TypeReference keeps ResourcesFlow as a generic argument readable through superType.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel

import org.kodein.type.TypeReference
import galtevio.ResourcesFlow

public class ArgsTypeToken : TypeReference<ResourcesFlow>()
