/*
 * Records CacheFactory as the generic argument that superType exposes at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel

import app.startup.CacheFactory
import org.kodein.type.TypeReference

public class CacheFactoryTypeToken : TypeReference<CacheFactory>()
