/*
 * Builds the reactive preference rows for a settings screen covering cache storage, content and
 * subtitle languages, interface quality and resources class, several switches, and the app
 * version. Each row starts as a fixed PreferenceItem entry that is copied with a fresh summary,
 * options or value whenever its source flows emit. The rows are grouped as lists of flows, and
 * `map` exposes them by key to PreferenceItemHub. The composite keys StorageSettings and
 * AppVersion reuse the same flow lists as their single-row keys. Some flows emit null in place of
 * an item, such as the clear buttons when nothing can be cleared and the cellular switch on
 * television devices.
 */
package app.feature.settings

import android.content.Context
import android.text.format.Formatter

import domain.usecase.AppVersionName

import builders.shareableTextItems
import builders.switchItems

import cache.ClearAllUseCase
import cache.ClearCacheUseCase

import domain.usecase.media.ContentConfigLanguageUseCase
import domain.usecase.media.ContentConfigRegionUseCase
import contentconfig.ContentConfigUseCase
import contentconfig.ContentSubtitleLanguageListFlowUseCase

import device.isTelevision

import entities.ContentConfigQuery
import entities.TextTemplate

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

import loading.combineSources
import loading.memoize
import loading.then

import model.PreferenceItem

import preferences.BookmarkDownloadMeteredNetworkEnabledFlowUseCase
import preferences.CacheStorageLocationFlowUseCase
import app.domain.DeviceClassFlowUseCase
import preferences.PlayerAutoplayEnabledFlowUseCase
import preferences.ResourcesClassFlowUseCase
import preferences.SetBookmarkDownloadMeteredNetworkEnabledUseCase
import preferences.SetCacheStorageLocationUseCase
import preferences.SetDeviceClassUseCase
import preferences.SetPlayerAutoplayEnabledUseCase
import preferences.SetResourcesClassUseCase

import presentation.feature.settings.PreferenceItemHub

import repository.CacheRepository
import repository.SettingsRepository

import settings.items.cacheSizeTitle
import settings.items.deviceClassTitle
import settings.items.resourcesClassTitle

import soundeffects.SetSoundEffectWheelSectorSelectedEnabledUseCase
import domain.usecase.sound.SoundEffectWheelSectorSelectedEnabledFlowUseCase

import storage.CacheSize

import style.StyleFlowUseCase

import templates.TemplateResolver

import userpreferences.ContentLanguageFilterEnabledFlowUseCase
import userpreferences.PreferredContentLanguageCodeFlowUseCase
import userpreferences.PreferredSubtitleLanguageCodeUseCase
import userpreferences.SetContentLanguageFilterEnabledUseCase
import userpreferences.SetPreferredContentLanguageCodeUseCase
import userpreferences.SetPreferredSubtitleLanguageCodeUseCase
import userpreferences.SoundEffectsEnabledFlowUseCase

import app.variable.VariableScope

/**
 * Every row flow is created eagerly while the object is constructed. The properties run in
 * declaration order, so `map` must stay below the item properties it reads, or it would capture
 * them before they are assigned.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class StorageSettingsChild(
    context: Context,
    contentConfigUseCase: ContentConfigUseCase,
    contentConfigRegionUseCase: ContentConfigRegionUseCase,
    contentConfigLanguageUseCase: ContentConfigLanguageUseCase,
    deviceClassFlowUseCase: DeviceClassFlowUseCase,
    setDeviceClassUseCase: SetDeviceClassUseCase,
    resourcesClassFlowUseCase: ResourcesClassFlowUseCase,
    setResourcesClassUseCase: SetResourcesClassUseCase,
    preferredContentLanguageCodeFlowUseCase: PreferredContentLanguageCodeFlowUseCase,
    setPreferredContentLanguageCodeUseCase: SetPreferredContentLanguageCodeUseCase,
    contentSubtitleLanguageListFlowUseCase: ContentSubtitleLanguageListFlowUseCase,
    preferredSubtitleLanguageCodeUseCase: PreferredSubtitleLanguageCodeUseCase,
    setPreferredSubtitleLanguageCodeUseCase: SetPreferredSubtitleLanguageCodeUseCase,
    variableScope: VariableScope,
    templateResolver: TemplateResolver,
    settingsRepository: SettingsRepository,
    styleFlowUseCase: StyleFlowUseCase,
    cacheRepository: CacheRepository,
    clearCacheUseCase: ClearCacheUseCase,
    clearAllUseCase: ClearAllUseCase,
    bookmarkDownloadMeteredNetworkEnabledFlowUseCase: BookmarkDownloadMeteredNetworkEnabledFlowUseCase,
    setBookmarkDownloadMeteredNetworkEnabledUseCase: SetBookmarkDownloadMeteredNetworkEnabledUseCase,
    soundEffectsEnabledFlowUseCase: SoundEffectsEnabledFlowUseCase,
    soundEffectWheelSectorSelectedEnabledFlowUseCase: SoundEffectWheelSectorSelectedEnabledFlowUseCase,
    setSoundEffectWheelSectorSelectedEnabledUseCase: SetSoundEffectWheelSectorSelectedEnabledUseCase,
    playerAutoplayEnabledFlowUseCase: PlayerAutoplayEnabledFlowUseCase,
    setPlayerAutoplayEnabledUseCase: SetPlayerAutoplayEnabledUseCase,
    cacheStorageLocationFlowUseCase: CacheStorageLocationFlowUseCase,
    setCacheStorageLocationUseCase: SetCacheStorageLocationUseCase,
    contentLanguageFilterEnabledFlowUseCase: ContentLanguageFilterEnabledFlowUseCase,
    setContentLanguageFilterEnabledUseCase: SetContentLanguageFilterEnabledUseCase,
    appVersionName: AppVersionName,
    buildVersion: String
) : PreferenceItemHub.Child {

    // Dropdown for picking a CacheSize, whose summary follows the size currently stored in
    // settingsRepository.
    val cacheSizeItems: List<Flow<PreferenceItem?>> = run {
        // Template row with empty options; the lambda stores the picked size through
        // settingsRepository.setCacheSize.
        val dropdown = PreferenceItem.Entry.Dropdown(
            "StorageCacheSizeDropdown",
            setOf("content"),
            TextTemplate(context.getString(R.string.storage_cache_size)),
            null,
            emptyList(),
            { size -> settingsRepository.setCacheSize(size) }
        )

        // One titled option per cache size; an empty option list still emits once
        val options = CacheSize.values()
            .map { size ->
                cacheSizeTitle(size.title, context, templateResolver, variableScope)
                    .map { title -> title to size }
            }.let {
                // combine over an empty list of flows never emits, which would stop the outer
                // combine below from ever producing the row.
                if (it.isEmpty()) flowOf(emptyList()) else
                    combine(it) { sizeOptions -> sizeOptions.toList() }
            }
        // flatMapLatest drops the title flow of the previous size when the stored size changes, so
        // only the current size's title drives the summary.
        val summary = settingsRepository.cacheSizeFlow()
            .flatMapLatest { size -> cacheSizeTitle(size.title, context, templateResolver, variableScope) }

        // combine emits only after both the summary and the option list have produced a value,
        // then re-emits on every later change of either.
        listOf(
            combine(summary, options) { title, sizeOptions ->
                dropdown.copy(summary = TextTemplate(title), options = sizeOptions)
            }
        )
    }

    // Dropdown for the cache storage location, fed entirely by cacheStorageLocationFlowUseCase.
    val cacheLocationItems: List<Flow<PreferenceItem?>> = run {
        // The label is a bracketed template string passed to TextTemplate as it stands, unlike the
        // other rows, which take their labels from string resources.
        val dropdown = PreferenceItem.Entry.Dropdown(
            "StorageCacheLocation",
            setOf("content"),
            TextTemplate("[TalmeNo.StorageSettings.CacheLocation]"),
            null,
            emptyList(),
            { location -> setCacheStorageLocationUseCase(location) }
        )
        // The option list is rebuilt from `locations` on each emission of the current location, so
        // it reflects `locations` at that moment.
        listOf(
            cacheStorageLocationFlowUseCase.flow.map { location ->
                dropdown.copy(
                    summary = TextTemplate(location.title(context, templateResolver, variableScope)),
                    options = cacheStorageLocationFlowUseCase.locations.map {
                        // Each pair puts the display title first and the location value second,
                        // the same order the other dropdowns use.
                        it.title(context, templateResolver, variableScope) to it
                    }
                )
            }
        )
    }

    // Info row whose value is the byte count emitted by cacheRepository.rentaViaSize.
    val totalBookmarksItems: List<Flow<PreferenceItem?>> = run {
        // The value starts as "..." and is replaced by the first emission of the size flow.
        val info = PreferenceItem.Entry.Info(
            "StorageCacheTotalBookmarks",
            setOf("content"),
            TextTemplate(context.getString(R.string.storage_cache_total_bookmarks)),
            TextTemplate("..."),
        )
        // formatShortFileSize turns the raw byte count into a short, locale-formatted size string
        // for display.
        listOf(
            cacheRepository.rentaViaSize().map { bytes ->
                info.copy(value = TextTemplate(Formatter.formatShortFileSize(context, bytes)))
            }
        )
    }

    // Info row showing the byte count from cacheRepository.totalCacheSize in the same short
    // format.
    val totalAllItems: List<Flow<PreferenceItem?>> = run {
        val info = PreferenceItem.Entry.Info(
            "StorageCacheTotalAll",
            setOf("content"),
            TextTemplate(context.getString(R.string.storage_cache_total_all)),
            TextTemplate("..."),
        )
        // Each size emitted by the repository produces a new copy of the info entry.
        listOf(
            cacheRepository.totalCacheSize().map { bytes ->
                info.copy(value = TextTemplate(Formatter.formatShortFileSize(context, bytes)))
            }
        )
    }

    // Button that runs clearCacheUseCase and is offered only while some cache lies outside the
    // rentaViaSize amount.
    val clearCacheItems: List<Flow<PreferenceItem?>> = run {
        val button = PreferenceItem.Entry.Button(
            "StorageClearCache",
            setOf("content"),
            TextTemplate(context.getString(R.string.storage_clear_cache)),
            { clearCacheUseCase() }
        )
        // The clearable amount is total minus rentaViaSize. For example, total 500 and bookmarks
        // 200 gives 300, so the button is emitted. Equal values give 0, and a negative difference
        // also yields null.
        listOf(
            combine(
                cacheRepository.rentaViaSize(),
                cacheRepository.totalCacheSize()
            ) { bookmarks, total -> total - bookmarks }
                .map { clearable -> if (clearable > 0) button else null }
        )
    }

    // Button that runs clearAllUseCase and is shown only while the total cache size is above zero.
    val clearAllItems: List<Flow<PreferenceItem?>> = run {
        val clearAll = PreferenceItem.Entry.Button(
            "StorageClearAll",
            setOf("content"),
            TextTemplate(context.getString(R.string.storage_clear_all)),
            { clearAllUseCase() }
        )
        // A total of 0 maps to null, so the button is left out when the cache is empty.
        listOf(
            cacheRepository.totalCacheSize()
                .map { total -> total > 0 }
                .map { hasCache -> if (hasCache) clearAll else null }
        )
    }

    // Info row holding the app version name under the "info" tag.
    val appVersionItems: List<Flow<PreferenceItem?>> = run {
        val info = PreferenceItem.Entry.Info(
            "AppVersionName",
            setOf("info"),
            TextTemplate(context.getString(R.string.app_version_name)),
            null
        )
        // Each value produced by appVersionName.value.asFlow() becomes the row's value. Until then
        // the value stays null.
        listOf(
            appVersionName.value.asFlow().map { version ->
                info.copy(value = TextTemplate(version))
            }
        )
    }

    // Shareable version row built by shareableTextItems, with no details flow and with resource
    // strings for its title, copied notice and share-by-email and share-by-SMS labels.
    val appVersionFeedbackItems: List<Flow<PreferenceItem?>> = shareableTextItems(
        context,
        variableScope,
        templateResolver,
        idPostfix = "AppVersionFeedback",
        tags = setOf("info"),
        detailsContentFlow = null,
        defaultItemTitle = TextTemplate(context.getString(R.string.app_version)),
        defaultCopiedTitle = TextTemplate(context.getString(R.string.app_version_copied)),
        defaultShareEmailTitle = TextTemplate(context.getString(R.string.share_via_email)),
        defaultShareSmsTitle = TextTemplate(context.getString(R.string.share_via_sms)),
    )

    /** Items of this screen by key */
    override val map: Map<String, List<Flow<PreferenceItem?>>> = mapOf(
        "ContentLanguageSettings" to run {
            // Dropdown of content languages, limited to the languages that the default content
            // config's regions list.
            val dropdown = PreferenceItem.Entry.Dropdown(
                "ContentLanguageSettings",
                setOf("content"),
                TextTemplate(context.getString(R.string.content_languages)),
                null,
                emptyList(),
                { code -> setPreferredContentLanguageCodeUseCase(code) }
            )
            // The same query is used both to load the config and to derive languages and regions
            // from it, so all three refer to the same target.
            val query = ContentConfigQuery.Target.Default
            // The content config is fetched through memoize so that the languages and regions
            // chains built from it share one source.
            val contentConfig = memoize(contentConfigUseCase(query), false)
            // Languages are derived from the config through `then` and memoized separately,
            // because `languageOptions` calls `languages()` each time it runs.
            val languages = memoize(
                contentConfig.then { config -> contentConfigLanguageUseCase(config, query) },
                false
            )
            // Regions are derived from the same memoized config. Only their language codes are
            // used, through `regionLanguageCodes`.
            val regions = contentConfig.then { config -> contentConfigRegionUseCase(config, query) }
            // The region language codes act as the filter set for the language options.
            val regionLanguageCodes = memoize({ regions().languageCodes }, false)
            // Builds (title, code) pairs from `languages()`, keeping only languages whose code is
            // in the region codes. A language whose code no region lists is dropped.
            val languageOptions = combineSources(
                { regionLanguageCodes() },
                { codes ->
                    languages()
                        .filter { it.code in codes }
                        .map { language -> language.title(context, templateResolver, variableScope) to language.code }
                }
            )
            // The options are loaded again inside each emission of the preferred code, so the
            // summary and the list stay consistent for that code.
            listOf(
                preferredContentLanguageCodeFlowUseCase.flow.map { code ->
                    val options = languageOptions()
                    // The summary is null when the stored code matches none of the filtered
                    // options, for example when no region lists the preferred language.
                    dropdown.copy(
                        summary = options.firstOrNull { it.second == code }?.first?.let(::TextTemplate),
                        options = options
                    )
                }
            )
        },
        "ContentLanguageFilterSwitch" to switchItems(
            idPostfix = "ContentLanguageFilterSwitch",
            tags = setOf("content"),
            defaultTitle = TextTemplate("[TalmeNo.Settings.contentLanguageFilterEnabled]"),
            booleanFormFlowUseCase = contentLanguageFilterEnabledFlowUseCase,
            setBooleanFormFlowUseCase = setContentLanguageFilterEnabledUseCase,
        ),
        "SubtitleLanguageSettings" to run {
            // Dropdown of subtitle languages with a leading default entry whose code is null.
            val dropdown = PreferenceItem.Entry.Dropdown(
                "SubtitleLanguageSettings",
                setOf("content"),
                TextTemplate(context.getString(R.string.subtitle_language)),
                null,
                emptyList(),
                { code -> setPreferredSubtitleLanguageCodeUseCase(code) }
            )
            // default preferred subtitle language
            val defaultTitle = TextTemplate(context.getString(R.string.default_label))
            // The resolved default label is paired with a null code, so picking it passes null to
            // setPreferredSubtitleLanguageCodeUseCase.
            val defaultOption = templateResolver.resolve(defaultTitle, variableScope)
                .map { title -> title to null }
            // distinctUntilChanged skips identical repeated lists before sorting. The list is
            // sorted by name, then mapped to (name, code) pairs.
            val languageOptions = contentSubtitleLanguageListFlowUseCase()
                .distinctUntilChanged()
                .map { subtitleLanguages -> subtitleLanguages.sortedBy { it.name } }
                .map { subtitleLanguages -> subtitleLanguages.map { it.name to it.code } }
            // The default entry is always placed first, ahead of the sorted languages.
            val options = combine(languageOptions, defaultOption) { subtitleLanguages, default ->
                listOf(default) + subtitleLanguages
            }
            // A null stored code matches the default option's null code. The defaultTitle fallback
            // applies only when the stored code is not in the list, for example a language that is
            // no longer offered.
            listOf(
                combine(preferredSubtitleLanguageCodeUseCase.flow, options) { code, subtitleOptions ->
                    dropdown.copy(
                        summary = subtitleOptions.firstOrNull { it.second == code }?.first?.let(::TextTemplate)
                            ?: defaultTitle,
                        options = subtitleOptions
                    )
                }
            )
        },
        "StorageCacheSizeDropdown" to cacheSizeItems,
        "StorageCacheLocation" to cacheLocationItems,
        "StorageCacheTotalBookmarks" to totalBookmarksItems,
        "StorageCacheTotalAll" to totalAllItems,
        "StorageClearCache" to clearCacheItems,
        "StorageClearAll" to clearAllItems,
        "StorageSettings" to listOf(
            cacheSizeItems,
            cacheLocationItems,
            totalBookmarksItems,
            totalAllItems,
            clearCacheItems,
            clearAllItems
        ).flatten(),
        "AppVersionName" to appVersionItems,
        "AppVersionFeedback" to appVersionFeedbackItems,
        "AppVersion" to listOf(
            appVersionItems,
            appVersionFeedbackItems
        ).flatten(),
        "UserInterfaceQualitySettings" to run {
            // The default device class title is resolved once, and that result is then resolved
            // again as a template, in two passes.
            val summary = templateResolver.resolve(
                deviceClassTitle(deviceClassFlowUseCase.defaultValue, context),
                variableScope
            ).flatMapLatest { title -> templateResolver.resolve(TextTemplate(title), variableScope) }
            // Dropdown tagged both "user experience" and "debug"; the lambda stores the picked
            // class, which may be null for default.
            val dropdown = PreferenceItem.Entry.Dropdown(
                "UserInterfaceQualitySettings",
                setOf("user experience", "debug"),
                TextTemplate(context.getString(R.string.user_interface_quality)),
                null,
                emptyList(),
                { deviceClass -> setDeviceClassUseCase(deviceClass) }
            )
            // A null device class stands for the default entry
            val options = deviceClassFlowUseCase.values.map { state ->
                val default = state?.let {
                    // A non-null class resolves its own title. A null class falls through to the
                    // two-pass default summary.
                    templateResolver.resolve(deviceClassTitle(it, context), variableScope)
                } ?: summary
                // Values [null, X] give options [(default title, null), (title of X, X)].
                default.map { title -> title to state }
            }.let {
                // Same empty-list guard as the cache-size options, so the row still appears when
                // `values` is empty.
                if (it.isEmpty()) flowOf(emptyList()) else
                    combine(it) { deviceClassOptions -> deviceClassOptions.toList() }
            }
            // The summary follows the stored class. flatMapLatest switches to the new title flow
            // whenever the class changes, and a null class shows the default title.
            val current = deviceClassFlowUseCase.flow.flatMapLatest { state ->
                state?.let {
                    templateResolver.resolve(deviceClassTitle(it, context), variableScope)
                } ?: summary
            }
            // The row is emitted once both the current title and the full option list are
            // available.
            listOf(
                combine(current, options) { title, deviceClassOptions ->
                    dropdown.copy(summary = TextTemplate(title), options = deviceClassOptions)
                }
            )
        },
        "ResourcesClass" to run {
            // Mirrors the device-class row for the resources class, with the same two-pass
            // resolution of the default title.
            val summary = templateResolver.resolve(
                resourcesClassTitle(resourcesClassFlowUseCase.defaultValue, context),
                variableScope
            ).flatMapLatest { title -> templateResolver.resolve(TextTemplate(title), variableScope) }
            // The label is the literal text "Resources class" rather than a string resource. The
            // row carries the same two tags as the device-class row.
            val presentationItem = PreferenceItem.Entry.Dropdown(
                "ResourcesClass",
                setOf("user experience", "debug"),
                TextTemplate("Resources class"),
                null,
                emptyList(),
                { resourcesClass -> setResourcesClassUseCase(resourcesClass) }
            )
            // A null resources class stands for the default entry
            val options = resourcesClassFlowUseCase.values.map { state ->
                val default = state?.let {
                    // A non-null resources class resolves its own title; null uses the default
                    // summary.
                    templateResolver.resolve(resourcesClassTitle(it, context), variableScope)
                } ?: summary
                // Each option pairs the resolved title with the nullable class value that is
                // handed to setResourcesClassUseCase.
                default.map { title -> title to state }
            }.let {
                // Without this guard, an empty `values` list would leave the row without any
                // emission.
                if (it.isEmpty()) flowOf(emptyList()) else
                    combine(it) { resourcesClassOptions -> resourcesClassOptions.toList() }
            }
            // The summary tracks the stored resources class, switching title flows on each change.
            val current = resourcesClassFlowUseCase.flow.flatMapLatest { state ->
                state?.let {
                    templateResolver.resolve(resourcesClassTitle(it, context), variableScope)
                } ?: summary
            }
            // The template entry is copied with the latest title and options whenever either one
            // changes.
            listOf(
                combine(current, options) { title, resourcesClassOptions ->
                    presentationItem.copy(summary = TextTemplate(title), options = resourcesClassOptions)
                }
            )
        },
        "CellularNetworkBookmarkSynchronizationEnabled" to when {
            // On television devices the key holds a single flow that emits null, so no cellular
            // synchronization switch is built for it.
            isTelevision(context) -> listOf(
                flowOf(null)
            )

            else -> switchItems(
                idPostfix = "CellularNetworkBookmarkSynchronizationEnabled",
                tags = setOf("content"),
                defaultTitle = TextTemplate(context.getString(R.string.synchronize_bookmarks_using_cellular_network)),
                booleanFormFlowUseCase = bookmarkDownloadMeteredNetworkEnabledFlowUseCase,
                setBooleanFormFlowUseCase = setBookmarkDownloadMeteredNetworkEnabledUseCase,
            )
        },
        "WheelTitleSoundsSwitch" to switchItems(
            idPostfix = "WheelTitleSoundsSwitch",
            tags = setOf("user experience"),
            defaultTitle = TextTemplate(context.getString(R.string.wheel_sound_effects)),
            detailsContentFlow = soundEffectsEnabledFlowUseCase
                .preference
                .observe(),
            booleanFormFlowUseCase = soundEffectWheelSectorSelectedEnabledFlowUseCase,
            setBooleanFormFlowUseCase = setSoundEffectWheelSectorSelectedEnabledUseCase,
        ),
        "AutoplayNextEpisodeSwitch" to switchItems(
            idPostfix = "AutoplayNextEpisodeSwitch",
            tags = setOf("user experience"),
            defaultTitle = TextTemplate(context.getString(R.string.autoplay_next_episode)),
            booleanFormFlowUseCase = playerAutoplayEnabledFlowUseCase,
            setBooleanFormFlowUseCase = setPlayerAutoplayEnabledUseCase
        ),
    )
}
