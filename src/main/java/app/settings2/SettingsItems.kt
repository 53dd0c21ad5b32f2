/*
 * Builds the table of settings entries, keyed by dotted strings such as "sound.autoplay", that
 * pairs each setting with a value source and, where it can change, a setter. The primary
 * constructor receives every read and write use case, and the DirectDI constructor resolves them
 * all from the container by type. While the items initializer runs, each setting is registered in
 * an ItemCollector, sometimes with a label formatter and, for the cache limit, a list of allowed
 * byte values. The collector's insertion-ordered map is then frozen into an immutable map, so the
 * order of the add calls below is the order of items.
 */
package app.settings2

import android.content.Context
import android.text.format.Formatter
import app.background.CacheSizeOption
import app.rentavia.ClearBookmarksAndCache
import app.rentavia.ClearCache
import kotlinx.collections.immutable.ImmutableMap as JsonMap
import kotlinx.collections.immutable.toImmutableMap as toJsonMap
import app.settings.PreferredContentLanguageCodeProvider as PreferredContentLanguageCodeFlowUseCase
import app.settings.SettingStateFlowProvider as PreferredSubtitleLanguageCodeUseCase
import app.settings.SetPreferredContentLanguageCodeUseCase as SetPreferredLanguageCodeUseCase
import contentsettings.SetPreferredSubtitleLanguageCodeUseCase
import domain.usecase.sound.SoundEffectMasterEnabledFlowUseCase as SoundEffectsEnabledFlowUseCase
import domain.usecase.media.ContentConfigLanguageUseCase
import domain.usecase.media.ContentConfigRegionUseCase
import domain.usecase.media.ContentConfigSelector
import domain.usecase.media.ContentSubtitleLanguageListFlowUseCase as SubtitleLanguageListUseCase
import app.types.DirectDI
import org.kodein.di.instance
import domain.repository.StateHolder as CacheRepository
import domain.repository.PreferencesRepository
import domain.usecase.sound.BooleanSettingSetter as SetSoundEffectWheelSectorSelectedEnabledUseCase
import domain.usecase.sound.SoundEffectWheelSectorSelectedEnabledFlowUseCase
import app.template.TemplatePlugin
import app.domain.MeteredNetworkFlowProvider
import usersettings.PlayerAutoplayEnabledFlowUseCase
import usersettings.SetBookmarkDownloadMeteredNetworkEnabledUseCase
import usersettings.SetPlayerAutoplayEnabledUseCase
import usersettings.SetUserAnalyticsOptOutUseCase
import app.domain.UserAnalyticsOptOutFlowUseCase
import app.settings2.IdProvider as BookmarksSizeRef
import app.settings2.FlowSource as BookmarkMeteredNetworkGetter
import app.settings2.BookmarkOnlyFlowFunction as OfflineBookmarkedOnlyGetter
import app.settings2.OfflineCodeFlowFunction as OfflineRequireCodeGetter
import app.settings2.IdentityFunction as NoLabel
import app.settings2.IdentityFunction2 as NoAction
import app.variable.VariableScope
import domain.usecase.AppVersionName
import domain.usecase.VersionCodeProvider

/**
 * Parameters without val, such as the autoplay and sound-effect flow use cases, can be used only
 * while items is initialized. They are wrapped in invokers there and are not kept as properties.
 */
class SettingsItems(
    val context: Context,
    val templateResolver: TemplatePlugin,
    val variableScope: VariableScope,
    val cacheRepository: CacheRepository,
    val settingsRepository: PreferencesRepository,
    val getAppVersionCode: VersionCodeProvider,
    val getAppVersionName: AppVersionName,
    val clearCacheUseCase: ClearCache,
    val clearAllUseCase: ClearBookmarksAndCache,
    val bookmarkDownloadMeteredNetworkEnabledFlowUseCase: MeteredNetworkFlowProvider,
    val setBookmarkDownloadMeteredNetworkEnabledUseCase: SetBookmarkDownloadMeteredNetworkEnabledUseCase,
    playerAutoplayEnabledFlowUseCase: PlayerAutoplayEnabledFlowUseCase,
    val setPlayerAutoplayEnabledUseCase: SetPlayerAutoplayEnabledUseCase,
    val userAnalyticsOptOutFlowUseCase: UserAnalyticsOptOutFlowUseCase,
    val setUserAnalyticsOptOutUseCase: SetUserAnalyticsOptOutUseCase,
    val contentConfigUseCase: ContentConfigSelector,
    val contentConfigRegionUseCase: ContentConfigRegionUseCase,
    val contentConfigLanguageUseCase: ContentConfigLanguageUseCase,
    val preferredContentLanguageCodeFlowUseCase: PreferredContentLanguageCodeFlowUseCase,
    val setPreferredContentLanguageCodeUseCase: SetPreferredLanguageCodeUseCase,
    val contentSubtitleLanguageListFlowUseCase: SubtitleLanguageListUseCase,
    val preferredSubtitleLanguageCodeUseCase: PreferredSubtitleLanguageCodeUseCase,
    val setPreferredSubtitleLanguageCodeUseCase: SetPreferredSubtitleLanguageCodeUseCase,
    soundEffectsEnabledFlowUseCase: SoundEffectsEnabledFlowUseCase,
    soundEffectWheelSectorSelectedEnabledFlowUseCase: SoundEffectWheelSectorSelectedEnabledFlowUseCase,
    val setSoundEffectWheelSectorSelectedEnabledUseCase: SetSoundEffectWheelSectorSelectedEnabledUseCase,
) {

    // Each directDI.instance() infers its type argument from the primary-constructor parameter at
    // the same position, so the 26 calls must match the parameter count. Each binding must exist
    // under the real imported type, not under its alias name.
    constructor(directDI: DirectDI) : this(
        directDI.instance(),
        directDI.instance(),
        directDI.instance(),
        directDI.instance(),
        directDI.instance(),
        directDI.instance(),
        directDI.instance(),
        directDI.instance(),
        directDI.instance(),
        directDI.instance(),
        directDI.instance(),
        directDI.instance(),
        directDI.instance(),
        directDI.instance(),
        directDI.instance(),
        directDI.instance(),
        directDI.instance(),
        directDI.instance(),
        directDI.instance(),
        directDI.instance(),
        directDI.instance(),
        directDI.instance(),
        directDI.instance(),
        directDI.instance(),
        directDI.instance(),
        directDI.instance(),
    )

    // Receiver of the run block that builds items, so add can be called there without a qualifier.
    class ItemCollector {
        // LinkedHashMap keeps first-insertion order. A repeated key replaces the earlier entry's
        // value but keeps its original position.
        val entries: MutableMap<String, WebUiNode.Preference<*, *>> = LinkedHashMap()

        fun add(builder: WebUiNode.Preference<*, *>) {
            entries[builder.key] = builder
        }
    }

    // Evaluated once at construction, so every invoker and setter lambda is created with the
    // object. Each boolean setter parses with toBooleanStrictOrNull, which accepts only the exact
    // lowercase text "true" or "false": "true" stores true, while "TRUE" or "1" become null and
    // fall back to false.
    val items: JsonMap<String, WebUiNode> = ItemCollector().run {
        // sounds
        add(SettingsEntry.SettingsEntryFactory.create(
            key = "sound.homeTitleSound",
            type = SettingsEntry.SettingValueType.BooleanValueType,
            valueFlow = FlowInvoker(soundEffectWheelSectorSelectedEnabledFlowUseCase),
            isSwitchEnabled = SoundEffectsEnabledInvoker(soundEffectsEnabledFlowUseCase),
            setValue = { _, v ->
                setSoundEffectWheelSectorSelectedEnabledUseCase.invoke(v.value.toBooleanStrictOrNull() ?: false)
            },
        ))

        // playback
        add(SettingsEntry.SettingsEntryFactory.create(
            key = "sound.autoplay",
            type = SettingsEntry.SettingValueType.BooleanValueType,
            valueFlow = AutoplayEnabledInvoker(playerAutoplayEnabledFlowUseCase),
            setValue = { _, v ->
                setPlayerAutoplayEnabledUseCase.invoke(v.value.toBooleanStrictOrNull() ?: false)
            },
        ))

        // language
        add(SettingsEntry.SettingsEntryBuilder(
            "language.content",
            SettingsEntry.SettingValueType.LanguageValueType,
            LanguageContentSnapshotFlowRef(this@SettingsItems),
            NoLabel,
            NoAction,
        ))
        // Like language.content, this entry hands its snapshot reference the whole SettingsItems
        // rather than single use cases. It uses NoLabel and NoAction in place of a label formatter
        // and a setter.
        add(SettingsEntry.SettingsEntryBuilder(
            "language.subtitle",
            SettingsEntry.SettingValueType.LanguageValueType,
            LanguageSubtitlesSnapshotFlowRef(this@SettingsItems),
            NoLabel,
            NoAction,
        ))

        // storage
        add(SettingsEntry.SettingsEntryFactory.createSimple(
            key = "storage.totalUsedBytes",
            type = SettingsEntry.SettingValueType.BytesValueType,
            valueFlow = StateGetterRef(TotalSizeGetter(cacheRepository)),
            labelFlow = { bytes: Long -> Formatter.formatShortFileSize(context, bytes) },
        ))
        // Uses the same label formatting as total used bytes. Formatter.formatShortFileSize turns
        // the Long byte count into a short, locale-aware size string with units.
        add(SettingsEntry.SettingsEntryFactory.createSimple(
            key = "storage.bookmarksUsedBytes",
            type = SettingsEntry.SettingValueType.BytesValueType,
            valueFlow = BookmarksSizeRef(BookmarksSizeFlowGetter(cacheRepository)),
            labelFlow = { bytes: Long -> Formatter.formatShortFileSize(context, bytes) },
        ))
        // This is the only entry given an items list: the bytes of every CacheSizeOption, in
        // declaration order. Its setter parses v.value with toLong and, unlike the boolean
        // setters, has no fallback. Text that is not a decimal Long throws NumberFormatException.
        add(SettingsEntry.SettingsEntryFactory.create(
            key = "storage.limitBytes",
            type = SettingsEntry.SettingValueType.BytesValueType,
            valueFlow = CacheSizeFlowGetter(settingsRepository),
            labelFlow = { bytes: Long -> Formatter.formatShortFileSize(context, bytes) },
            setValue = { _, v -> settingsRepository.setCacheStorageCapacityBytes(v.value.toLong()) },
            items = CacheSizeOption.values().map { it.bytes },
        ))
        // actions expose their handler as the entry value
        val clearCache = { clearCacheUseCase.invoke() }
        // The outer braces make a function that returns clearCache. Reading the entry yields the
        // handler, and clearCacheUseCase runs only when that returned handler is itself invoked.
        add(SettingsEntry.SettingsEntryBuilder(
            "storage.clearCache",
            SettingsEntry.SettingValueType.ActionValueType,
            { clearCache },
            NoLabel,
            NoAction,
        ))
        // Held in a val, like clearCache, so every read of storage.clearAll returns the same
        // handler instance.
        val clearAll = { clearAllUseCase.invoke() }
        add(SettingsEntry.SettingsEntryBuilder(
            "storage.clearAll",
            SettingsEntry.SettingValueType.ActionValueType,
            { clearAll },
            NoLabel,
            NoAction,
        ))

        // bookmarks
        add(SettingsEntry.SettingsEntryFactory.create(
            key = "bookmark.downloadOnMeteredConnection",
            type = SettingsEntry.SettingValueType.BooleanValueType,
            valueFlow = BookmarkMeteredNetworkGetter(bookmarkDownloadMeteredNetworkEnabledFlowUseCase),
            setValue = { _, v -> setBookmarkDownloadMeteredNetworkEnabledUseCase.invoke(v.value.toBooleanStrictOrNull() ?: false) },
        ))

        // offlineMode
        add(SettingsEntry.SettingsEntryFactory.create(
            key = "offlineMode.bookmarkedOnly",
            type = SettingsEntry.SettingValueType.BooleanValueType,
            valueFlow = OfflineBookmarkedOnlyGetter(settingsRepository),
            setValue = { _, v -> settingsRepository.setOnlyBookmarkedContentVisibleOffline(v.value.toBooleanStrictOrNull() ?: false) },
        ))
        // Both the getter and the setter go through settingsRepository directly rather than
        // through a dedicated use case, as bookmarkedOnly does.
        add(SettingsEntry.SettingsEntryFactory.create(
            key = "offlineMode.requireCodeToLeave",
            type = SettingsEntry.SettingValueType.BooleanValueType,
            valueFlow = OfflineRequireCodeGetter(settingsRepository),
            setValue = { _, v -> settingsRepository.setOfflineRequireCodeToLeave(v.value.toBooleanStrictOrNull() ?: false) },
        ))

        // version
        add(SettingsEntry.SettingsEntryFactory.createSimple(
            key = "version.code",
            type = SettingsEntry.SettingValueType.BytesValueType,
            valueFlow = { getAppVersionCode.invoke() },
            labelFlow = null,
        ))
        // The version entries use createSimple with labelFlow = null and no setter. Each valueFlow
        // lambda defers the provider call until the entry invokes it.
        add(SettingsEntry.SettingsEntryFactory.createSimple(
            key = "version.name",
            type = SettingsEntry.SettingValueType.LanguageValueType,
            valueFlow = { getAppVersionName.invoke() },
            labelFlow = null,
        ))

        // privacy
        add(SettingsEntry.SettingsEntryFactory.create(
            key = "analytics.userOptOut",
            type = SettingsEntry.SettingValueType.BooleanValueType,
            valueFlow = { userAnalyticsOptOutFlowUseCase.invoke() },
            setValue = { _, v -> setUserAnalyticsOptOutUseCase.invoke(v.value.toBooleanStrictOrNull() ?: false) },
        ))

        // Copies the collected map into an immutable map, which becomes items. The ItemCollector
        // is not kept, so no entry can be added after construction.
        entries.toJsonMap()
    }

}
