package app.content

import androidx.core.os.LocaleListCompat
import app.core.value.Item
import app.file.repository.ContentLoader
import app.file.repository.ItemProvider
import app.file.repository.Lookup
import app.language.usecase.DefaultLanguageProvider
import app.link.nav.LinkOverride
import app.model.LanguageCode
import arrow.core.Either
import arrow.core.flatMap
import domain.repository.FlowProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.transformLatest
import link.LinkResolver
import link.LinkSource
import link.ResolvedLink
import pelvorix.asset.serialization.LocalizationEntity
import serialization.DecodeOptions
import serialization.Serializer

/**
 * The text repository (Lookup): the app's texts in the first candidate language that the
 * localization index (FlowProvider.localizationLink) lists. The candidates are
 * the language the domain_language module gives (unless AUTO), then the device's locales, then the
 * index's default language. A language is a folder under the root link; its text libraries
 * (the index's textLibraries, later ones overriding earlier ones) are read as nested maps and
 * flattened to "a.b" keys. [store] gives the chosen language; [find] a text by key.
 */
@OptIn(ExperimentalCoroutinesApi::class)
internal class TextRepositoryImpl(
    private val linkRepository: FlowProvider,
    private val linkSource: LinkSource,
    private val linkResolver: LinkResolver,
    val plainTextRepository: ContentLoader,
    val serializer: Serializer,
    val pluralRepository: ItemProvider,
    private val resolvers: List<Lookup.Resolver>,
    private val languageProvider: DefaultLanguageProvider,
) : Lookup {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** The index's text library names and, per candidate language, its resolved folder. */
    private class Languages(val textLibraries: List<String>, val links: List<Either<Throwable, ResolvedLink>>)

    private val languages: Flow<Languages> =
        linkResolver.resolveFlow(linkRepository.localizationLink())
            .map { index ->
                val entity = index.flatMap { link ->
                    Either.catch {
                        ModelLoader.fetchModel(LocalizationEntity::class.java, plainTextRepository.get(link, 3)(), serializer, DecodeOptions(isStrict = false))
                    }
                }
                entity.fold(
                    { Languages(emptyList(), listOf(Either.Left(it))) },
                    { Languages(it.textLibraries, candidates(it).map { language -> resolveTextLibrary(language) }) },
                )
            }
            .shareIn(scope, SharingStarted.WhileSubscribed(), 1)

    override val store: TextLocaleFlow = TextLocaleFlow(languages.map { it.links })

    /** The texts of the chosen language, all its libraries merged. */
    val cachedLinks: Flow<Map<String, String>> =
        languages
            .flatMapLatest { languages ->
                val folder = languages.links.firstNotNullOfOrNull { it.getOrNull() }
                if (folder == null || languages.textLibraries.isEmpty()) {
                    flowOf(emptyMap())
                } else {
                    combine(languages.textLibraries.map { name -> textLibrary(folder, name) }) { libraries ->
                        libraries.fold(emptyMap<String, String>()) { texts, library -> texts + library.getOrNull().orEmpty() }
                    }
                }
            }
            .shareIn(scope, SharingStarted.WhileSubscribed(), 1)

    /** A text the resolvers know for [key], else the key's text in the cached libraries. */
    override fun find(position: Int?, key: String): Flow<*> =
        (resolvers.firstNotNullOfOrNull { it.resolve(position, key) } ?: flowOf(null))
            .transformLatest<Any?, Either<Throwable, String>> { GetFlatMapContinuation(this@TextRepositoryImpl, key, position).invoke(this, it as String?) }

    /** The suffix of a plural form's key ("key.one", "key.other"). */
    fun pluralKeyOf(item: Item): String = item.name.lowercase()

    /** Adds every text of [source] to [collector] under its dotted path below [prefix]. */
    fun flattenInto(source: Map<*, *>, prefix: String, collector: (Any?, Any?) -> Any?) {
        for ((key, value) in source) {
            val path = if (prefix.isEmpty()) key.toString() else "$prefix.$key"
            if (value is Map<*, *>) flattenInto(value, path, collector) else if (value != null) collector(path, value.toString())
        }
    }

    private suspend fun candidates(index: LocalizationEntity): List<String> {
        val chosen = languageProvider()().takeIf { it != LanguageCode.AUTO }?.code
        val locales = LocaleListCompat.getDefault()
        val device = (0 until locales.size()).mapNotNull { locales[it] }.flatMap { listOf(it.toLanguageTag(), it.language) }
        return (listOfNotNull(chosen) + device + index.defaultLanguage)
            .mapNotNull { wanted -> index.languages.firstOrNull { it.equals(wanted, ignoreCase = true) } }
            .distinct()
    }

    /** The language's folder under the root (a folder has no file to resolve: its libraries resolve); its raw text is the language. */
    private suspend fun resolveTextLibrary(language: String): Either<Throwable, ResolvedLink> = Either.catch {
        val link = linkSource.source.parse("$language/").fold({ throw it }, { it })
        LinkOverride(link, language, link, null)
    }

    private fun textLibrary(folder: ResolvedLink, name: String): Flow<Either<Throwable, Map<String, String>>> =
        folder.parse(name).fold(
            { flowOf<Either<Throwable, Map<String, String>>>(Either.Left(it)) },
            { link -> linkResolver.resolveFlow(link).transformLatest<Either<Throwable, ResolvedLink>, Either<Throwable, Map<String, String>>> { TextLibraryFlatMapLatest(this@TextRepositoryImpl).invoke(this, it) } },
        )
}
