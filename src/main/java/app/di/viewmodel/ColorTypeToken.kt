/*
 * Subclassing TypeReference keeps ContentLoader available as the runtime superType argument.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel

import app.file.repository.ContentLoader
import org.kodein.type.TypeReference

public class ColorTypeToken : TypeReference<ContentLoader>()
