/*
 * ScreenViewModelFactory reads superType here to resolve the untagged LinkReleaseMapper it
 * injects.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel

import app.search.suggest.LinkReleaseMapper
import org.kodein.type.TypeReference

public class ProfileTypeToken : TypeReference<LinkReleaseMapper>()
