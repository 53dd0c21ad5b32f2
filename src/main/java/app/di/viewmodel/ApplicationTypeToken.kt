/*
 * Carries Application as superType; ScreenViewModelFactory resolves its untagged Application with
 * it.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel

import android.app.Application
import org.kodein.type.TypeReference

public class ApplicationTypeToken : TypeReference<Application>()
