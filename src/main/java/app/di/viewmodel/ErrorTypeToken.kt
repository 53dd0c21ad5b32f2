/*
 * Records LinkResolver as the generic argument returned by superType at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel

import link.LinkResolver
import org.kodein.type.TypeReference

public class ErrorTypeToken : TypeReference<LinkResolver>()
