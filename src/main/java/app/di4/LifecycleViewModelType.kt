/*
 * Captures the androidx ViewModel base class as a Kodein type token, read through superType.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di4

import androidx.lifecycle.ViewModel
import org.kodein.type.TypeReference

class LifecycleViewModelType : TypeReference<ViewModel>() {
    }
