package app.links

import android.net.Uri
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import link.ResolvedLink

/** The addresses of the loaded releases' asset sources, one list for each set of links upstream. */
class AssetUrisFlow(val upstream: Flow<Set<ResolvedLink>>) : Flow<List<Uri>?> {

    override suspend fun collect(c: FlowCollector<List<Uri>?>) {
        upstream.collect { links -> c.emit(links.map { Uri.parse(it.url) }) }
    }
}
