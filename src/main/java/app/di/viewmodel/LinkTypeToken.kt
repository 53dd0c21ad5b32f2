/*
 * Carries Resolver through superType so its generic argument survives to runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel

import app.cache.query.Resolver
import org.kodein.type.TypeReference

public class LinkTypeToken : TypeReference<Resolver>()
