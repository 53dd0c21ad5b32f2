/*
 * Captures GetUnityUseCase as a full generic Kodein type token, read through superType.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di4

import org.kodein.type.TypeReference
import unity.usecase.GetUnityUseCase

class UserRepositoryAltType : TypeReference<GetUnityUseCase>() {
    }
