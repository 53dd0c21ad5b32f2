/*
 * Loads the bundled open-source license list from an asset link and turns it into License models,
 * adding a license ref where an entry has none but its dependency is recognised. The chain
 * resolves the link, reads the text through the content loader, decodes it as JSON with the
 * injected serializer, and maps the entities. It is then moved onto the IO dispatcher and passed
 * through share() before being invoked. The flow is cold, so each collection of get() runs this
 * chain again and emits exactly one Either.
 */
package license

import app.file.repository.ContentLoader as PlainTextRepository
import app.io.createDispatchedScope as dispatchOn
import app.io.flatMap
import app.io.map
import app.io.share
import app.io.toResultEffect
import app.license.License
import app.provider.Provider
import app.link.nav.tryResolve
import arrow.core.Either
import arrow.core.flatMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import licenses.LicenseEntity
import link.LinkSource as LinkFactory
import serialization.Serializer
import serialization.decodeFromJsonString

class LicenseRepositoryImpl(
    private val plainTextRepository: PlainTextRepository,
    private val linkFactory: LinkFactory,
    private val serializer: Serializer,
) : Provider<Either<Throwable, List<License>>> {

    /**
     * Matching checks whether the dependency string contains each key, in list order, and the
     * first hit wins. For example, "com.github.AChep:foo:1.0" matches the first entry and gets
     * Apache 2.0. A broader key placed earlier would shadow later, more specific ones.
     */
    private val knownLicenses = listOf(
        "com.github.AChep" to apacheLicense,
        "com.github.kizitonwose:CalendarView" to mitLicense,
        "io.coil-kt:coil" to apacheLicense,
        "com.github.tfcporciuncula:flow-preferences" to apacheLicense,
    )

    /**
     * Any failure from link parsing, resolving, reading or decoding is carried as the Left value
     * rather than thrown out of the flow.
     */
    override fun get(): Flow<Either<Throwable, List<License>>> = flow {
        emit(linkFactory
            .source
            .parseUrl("asset://localhost/open_source_licenses.json")
            .flatMap { it.tryResolve() }
            .toResultEffect()
            .flatMap(plainTextRepository::get)
            .decodeFromJsonString<List<LicenseEntity>>(serializer)
            .map { licenses ->
                licenses
                    .map { license ->
                        License(
                            project = license.project,
                            description = license.description,
                            version = license.version,
                            developers = license.developers,
                            refs = license.refs.map { ref ->
                                License.Ref(
                                    license = ref.license,
                                    licenseUrl = ref.licenseUrl,
                                )
                            },
                            url = license.url,
                            year = license.year,
                            dependency = license.dependency,
                        )
                    }
                    .map { license ->
                        val dependency = license.dependency

                        // If some license is missing the license refs then
                        // search for known dependencies.
                        if (license.refs.isEmpty() && dependency != null) {
                            // This is only reached for entries that have no refs and a non-null
                            // dependency. When no key is contained in the dependency, firstOrNull
                            // yields null, and the entry falls through unchanged.
                            val licenseRef = knownLicenses
                                .firstOrNull { dependency.contains(it.first) }
                                ?.second

                            if (licenseRef != null) {
                                // The entry gets exactly one ref, from the shared table, in place
                                // of its empty list.
                                return@map license.copy(refs = listOf(licenseRef))
                            }
                        }

                        license
                    }
            }
            .dispatchOn(Dispatchers.IO)
            .share()
            .invoke()
        )
    }

    /**
     * These refs are shared by every matching entry in knownLicenses.
     */
    companion object {
        private val apacheLicense = License.Ref(
            license = "Apache 2.0",
            licenseUrl = "http://www.apache.org/licenses/LICENSE-2.0.txt"
        )

        private val mitLicense = License.Ref(
            license = "MIT License",
            licenseUrl = "https://opensource.org/licenses/MIT"
        )
    }
}
