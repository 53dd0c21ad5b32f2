package galtevio

import app.model.Button
import arrow.core.Either
import kotlinx.coroutines.flow.Flow
import link.Link

/**
 * Loads the button behind a button link (the search and album view models' `buttonFlow`; the screens' JSON
 * carries only the links of their buttons), as EpisodeMetadataFlow and VisualModelFlow beside it load theirs.
 * Its loader is ButtonAssetFlow (StoreFlows.loadButton).
 */
fun interface ButtonFlow : (Link) -> Flow<Either<Throwable, Button>>
