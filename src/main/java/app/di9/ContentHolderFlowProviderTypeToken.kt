package app.di9

import domain.usecase.media.ContentHolderFlowProvider
import org.kodein.type.TypeReference

/**
 * Subclassing keeps ContentHolderFlowProvider readable at runtime despite generic erasure.
 */
class ContentHolderFlowProviderTypeToken : TypeReference<ContentHolderFlowProvider>()
