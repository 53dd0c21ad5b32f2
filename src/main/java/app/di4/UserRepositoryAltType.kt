package app.di4

import org.kodein.type.TypeReference
import unity.usecase.GetUnityUseCase

/**
 * Captures GetUnityUseCase as a full generic type token for Kodein bindings.
 */
class UserRepositoryAltType : TypeReference<GetUnityUseCase>() {
    }
