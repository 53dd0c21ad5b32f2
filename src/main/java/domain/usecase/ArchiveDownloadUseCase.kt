/*
 * Declares the archive-download use case as a function type that returns a Flow of ResolvedLink
 * results.
 */
package domain.usecase

import kotlinx.coroutines.flow.Flow
import link.Link
import link.ResolvedLink
import app.model.Result

interface ArchiveDownloadUseCase :
    (Link, ResolvedLink, (ResolvedLink) -> suspend () -> ResolvedLink) -> Flow<Result<ResolvedLink>>
