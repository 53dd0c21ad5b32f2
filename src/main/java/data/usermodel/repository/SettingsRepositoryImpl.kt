/*
 * Backs PreferencesRepository with entries created once from a KeyValueStore, each bound to a
 * string key and to a value used while nothing is stored. Getters hand out the entry or a flow
 * wrapping it, and setters write through setAndCommit. Booleans, Longs and Strings use the store's
 * typed calls. Enums, Link and the version name go through createStore with a to-text and a
 * from-text function. Nullable Booleans are kept as Ints -1, 0 and 1 and decoded by
 * UnityEnabledFlow and UserAnalyticsOptOutFlow, while InvertedBooleanFlow flips the sound-effects
 * flag.
 */
package data.usermodel.repository

import app.flow3.DeviceClass
import app.flow3.ResourcesClass
import app.keyvalue.KeyValueStore
import app.keyvalue.createStore
import app.model.CacheStorageLocation
import app.model.LanguageCode
import domain.repository.PreferencesRepository
import link.Link
import link.LinkSource

/**
 * store is a plain constructor parameter, so it is reachable only while the fields below are
 * initialised. linkFactory is kept for the feed link's parse calls.
 */
class SettingsRepositoryImpl(
    private val linkFactory: LinkSource,
    store: KeyValueStore
) : PreferencesRepository {

    /**
     * Each getBoolean call pairs a key with the value read while nothing is stored. The key
     * string, not the field name, selects the stored slot.
     */
    private val paywallDisabled = store.getBoolean("PAYWALL_DISABLED", false)
    private val draftEnabled = store.getBoolean("DRAFT_ENABLED", false)
    private val debugOverlayEnabled = store.getBoolean("DEBUG_OVERLAY_ENABLED", false)
    /**
     * The field name and the key differ here. Renaming the field leaves stored values in place,
     * but changing the string makes the entry read from a different key.
     */
    private val garneLinEnabled = store.getBoolean("ASSET_PATCH_ENABLED", true)
    private val debugView = store.getBoolean("DEBUG_VIEW", false)
    /**
     * createEntry takes the default first and the key second, the reverse of getBoolean, so
     * NETWORK_FLAGS reads 0 when unset.
     */
    private val networkFlags = store.createEntry(0, "NETWORK_FLAGS")
    private val keepScreenOn = store.getBoolean("KEEP_SCREEN_ON", false)
    private val keepScreenOnWhileConnected = store.getBoolean("KEEP_SCREEN_ON_WHILE_CONNECTED", true)
    private val sfxDisabled = store.getBoolean("SFX_DISABLED", false)
    private val sfxWheelSectorSelectedEnabled =
            store.getBoolean("SFX_WHEEL_SECTOR_SELECTED_ENABLED", true)
    private val musicDisabled = store.getBoolean("MUSIC_DISABLED", false)
    /**
     * The key is PARENTAL_GATE_DISABLED. As with ASSET_PATCH_ENABLED, only that string ties this
     * field to stored data.
     */
    private val gartaLioDisabled = store.getBoolean("PARENTAL_GATE_DISABLED", false)
    private val forceLandscapeMode = store.getBoolean("FORCE_LANDSCAPE_MODE", true)
    private val forceLanguageRtl = store.getBoolean("FORCE_LANGUAGE_RTL", false)
    private val playerAutoplayEnabled = store.getBoolean("PLAYER_AUTOPLAY_ENABLED", true)
    private val bookmarkWifiOnly = store.getBoolean("BOOKMARK_WIFI_ONLY", false)
    /**
     * The value is kept as its name text. null writes an empty string and an empty string reads
     * back as null, so the unset default round-trips; any other text is decoded with
     * CacheStorageLocation.valueOf.
     */
    private val cacheStorageLocation = store.createStore<CacheStorageLocation?>(
        "CACHE_STORAGE_LOCATION",
        null,
        { it?.name.orEmpty() },
        { it.ifEmpty { null }?.let(CacheStorageLocation::valueOf) },
    )
    /**
     * This uses the same name-or-empty encoding as cacheStorageLocation, decoded by
     * DeviceClass.valueOf; the next field does the same with ResourcesClass.
     */
    private val deviceClass = store.createStore<DeviceClass?>(
        "DEVICE_CLASS",
        null,
        { it?.name.orEmpty() },
        { it.ifEmpty { null }?.let(DeviceClass::valueOf) },
    )
    private val resourceClass = store.createStore<ResourcesClass?>(
        "RESOURCE_CLASS",
        null,
        { it?.name.orEmpty() },
        { it.ifEmpty { null }?.let(ResourcesClass::valueOf) },
    )
    private val chromecastEnabled = store.getBoolean("CHROMECAST_ENABLED", false)
    private val templatePreviewEnabled = store.getBoolean("TEMPLATE_PREVIEW_ENABLED", false)
    private val showBookmarksOnly = store.getBoolean("SHOW_BOOKMARKS_ONLY", false)
    private val requireCodeToLeaveOfflineMode =
            store.getBoolean("REQUIRE_CODE_TO_LEAVE_OFFLINE_MODE", true)
    /**
     * An unset cache size reads as 2_000_000_000, and setCacheStorageCapacityBytes replaces it
     * with any Long.
     */
    private val cacheSize = store.getLong("CACHE_SIZE", 2_000_000_000L)
    private val offlineModeEnabled = store.getBoolean("OFFLINE_MODE_ENABLED", false)

    // Tri-state flags stored as Int: -1 = not set, 0 = false, 1 = true
    private val unityEnabled = store.createEntry(-1, "UNITY_ENABLED")
    /**
     * This uses the same -1/0/1 encoding as unityEnabled. It is written by setAnalyticsOptOut and
     * setFlag and read through UserAnalyticsOptOutFlow.
     */
    private val userAnalyticsOptOut = store.createEntry(-1, "USER_ANALYTICS_OPT_OUT")
    private val contentLanguageFilterEnabled =
            store.createEntry(-1, "CONTENT_LANGUAGE_FILTER_ENABLED")
    /**
     * The LanguageCode's code string is stored, not the LanguageCode itself, and
     * LanguageCode.NONE's code is read when unset; the subtitle entry below works the same way.
     */
    private val preferredContentLanguage = store.getString(
        "PREFERRED_CONTENT_LANGUAGE",
        LanguageCode.NONE.code,
    )
    private val preferredSubtitleLanguage = store.getString(
        "PREFERRED_SUBTITLE_LANGUAGE",
        LanguageCode.NONE.code,
    )
    /**
     * Written as its url and re-parsed on every read. A stored string that no longer parses
     * reads back as null.
     */
    private val contentFeedLink = store.createStore<Link?>(
        "CONTENT_FEED_LINK",
        linkFactory.source.parse("")?.orNull(),
        { it?.url.orEmpty() },
        { linkFactory.source.parse(it)?.orNull() },
    )
    /**
     * setAppVersionName takes a non-null String, yet writing an empty string reads back as null,
     * because the decoder maps empty text to null.
     */
    private val appVersionName = store.createStore<String?>(
        "APP_VERSION_NAME",
        null,
        { it.orEmpty() },
        { it.ifEmpty { null } },
    )
    private val forceNoContentBehaviorVisible =
            store.getBoolean("FORCE_NO_CONTENT_BEHAVIOR_VISIBLE", false)
    private val forceFillAlbumScreen = store.getBoolean("FORCE_FILL_ALBUM_SCREEN", false)
    private val onboardingRevision = store.getLong("ONBOARDING_REVISION", 0L)
    /**
     * This class only stores the value it is given and never increments the counter itself.
     */
    private val startupCounter = store.getLong("STARTUP_COUNTER", 0L)

    /**
     * Getters like this return the entry held in the field, so every caller observes the same
     * stored setting.
     */
    override fun paywallDisabledFlow() = paywallDisabled

    /**
     * This writes the disabled flag directly, so true turns the paywall off.
     */
    override fun setPaywall(value: Boolean) =
        paywallDisabled.setAndCommit(value)

    override fun setStagingEnabled(value: Boolean) =
        draftEnabled.setAndCommit(value)

    override fun setDebugModeEnabled(value: Boolean) =
        debugOverlayEnabled.setAndCommit(value)

    override fun setGarneLinEnabled(value: Boolean) =
        garneLinEnabled.setAndCommit(value)

    override fun getDebugView() = debugView

    override fun setDebugView(value: Boolean) =
        debugView.setAndCommit(value)

    override fun getNetworkFlags() = networkFlags

    override fun setNetworkFlags(value: Int) =
        networkFlags.setAndCommit(value)

    override fun getKeepScreenOn() = keepScreenOn

    override fun setKeepScreenOn(value: Boolean) =
        keepScreenOn.setAndCommit(value)

    override fun keepScreenOnWhileConnectedEnabledFlow() = keepScreenOnWhileConnected

    override fun setKeepScreenOnWhileConnected(value: Boolean) =
        keepScreenOnWhileConnected.setAndCommit(value)

    /**
     * The flag is stored as disabled but exposed as enabled. The default false reads as true, and
     * after setSoundEffectsDisabled(true) the flow emits false.
     */
    override fun soundEffectMasterEnabledFlow() = InvertedBooleanFlow(sfxDisabled)

    override fun setSoundEffectsDisabled(value: Boolean) =
        sfxDisabled.setAndCommit(value)

    override fun sectorSelectedEnabledFlow() = sfxWheelSectorSelectedEnabled

    /**
     * This writes the entry that sectorSelectedEnabledFlow returns, the one under
     * SFX_WHEEL_SECTOR_SELECTED_ENABLED.
     */
    override fun setSettingEnabled(value: Boolean) =
        sfxWheelSectorSelectedEnabled.setAndCommit(value)

    override fun soundMusicDisabled() = musicDisabled

    override fun setMusicDisabled(value: Boolean) =
        musicDisabled.setAndCommit(value)

    override fun gartaLioDisabledFlow() = gartaLioDisabled

    override fun setGartaLio(value: Boolean) =
        gartaLioDisabled.setAndCommit(value)

    override fun getForceLandscapeMode() = forceLandscapeMode

    override fun setForceLandscapeMode(value: Boolean) =
        forceLandscapeMode.setAndCommit(value)

    override fun getForceLanguageRtl() = forceLanguageRtl

    override fun setForceLanguageRtl(value: Boolean) =
        forceLanguageRtl.setAndCommit(value)

    /**
     * This returns only the player autoplay entry, the one setPlayerAutoplayEnabled writes.
     */
    override fun currentSettings() = playerAutoplayEnabled

    override fun setPlayerAutoplayEnabled(value: Boolean) =
        playerAutoplayEnabled.setAndCommit(value)

    /**
     * This returns the bookmarkWifiOnly entry that setBookmarkWifiOnly writes.
     */
    override fun bookmarkDownloadUnmeteredOnly() = bookmarkWifiOnly

    override fun setBookmarkWifiOnly(value: Boolean) =
        bookmarkWifiOnly.setAndCommit(value)

    /**
     * The entry reads null until a value is set. Because the setter takes a non-null
     * CacheStorageLocation, no method here writes it back to null.
     */
    override fun cacheStorageLocation() = cacheStorageLocation

    override fun setCacheStorageLocation(value: CacheStorageLocation) =
        cacheStorageLocation.setAndCommit(value)

    override fun deviceClassPreference() = deviceClass

    override fun setDeviceClass(value: DeviceClass) =
        deviceClass.setAndCommit(value)

    override fun resourcesClassPreference() = resourceClass

    override fun setResourcesClass(value: ResourcesClass) =
        resourceClass.setAndCommit(value)

    override fun getChromecastEnabled() = chromecastEnabled

    override fun setChromecastEnabled(value: Boolean) =
        chromecastEnabled.setAndCommit(value)

    override fun getTemplatePreviewEnabled() = templatePreviewEnabled

    override fun setTemplatePreviewEnabled(value: Boolean) =
        templatePreviewEnabled.setAndCommit(value)

    override fun getShowBookmarkedContentOnlyFlow() = showBookmarksOnly

    override fun setOnlyBookmarkedContentVisibleOffline(value: Boolean) =
        showBookmarksOnly.setAndCommit(value)

    override fun getRequireCodeToLeaveOfflineModeFlow() = requireCodeToLeaveOfflineMode

    override fun setOfflineRequireCodeToLeave(value: Boolean) =
        requireCodeToLeaveOfflineMode.setAndCommit(value)

    override fun getCacheSizeFlow() = cacheSize

    override fun setCacheStorageCapacityBytes(value: Long) =
        cacheSize.setAndCommit(value)

    override fun offlineModeEnabled() = offlineModeEnabled

    override fun setOfflineMode(value: Boolean) =
        offlineModeEnabled.setAndCommit(value)

    /**
     * The Int entry is decoded by UnityEnabledCollector: -1 gives null, 0 gives false and 1 gives
     * true.
     */
    override fun observeUnityEnabled() = UnityEnabledFlow(unityEnabled)

    /**
     * This is the inverse of UnityEnabledCollector's mapping, so null, false and true each read
     * back unchanged. Only -1, 0 and 1 are ever written from here.
     */
    override fun setUnityEnabled(value: Boolean?) =
        unityEnabled.setAndCommit(
            when (value) {
                null -> -1
                false -> 0
                true -> 1
            }
        )

    /**
     * The emitted value is the stored opt-out state, not inverted: true means opted out and null
     * means never set.
     */
    override fun analyticsEnabled() = UserAnalyticsOptOutFlow(userAnalyticsOptOut)

    /**
     * This uses the same null/false/true to -1/0/1 encoding as setUnityEnabled, so a later read
     * through analyticsEnabled returns the same value.
     */
    override fun setAnalyticsOptOut(value: Boolean?) =
        userAnalyticsOptOut.setAndCommit(
            when (value) {
                null -> -1
                false -> 0
                true -> 1
            }
        )

    override fun contentLanguageFilterEnabled() =
        ContentLanguageFilterFlow(contentLanguageFilterEnabled)

    /** The settings page's opt-out switch (BooleanFlagSetter) writes the opt-out, as setAnalyticsOptOut. */
    override fun setFlag(value: Boolean?) = setAnalyticsOptOut(value)

    override fun preferredContentLanguageCodeFlow() =
        PreferredContentLanguageFlow(preferredContentLanguage)

    override fun setPreferredContentLanguageCode(code: LanguageCode) =
        preferredContentLanguage.setAndCommit(code.code)

    /**
     * This wraps the subtitle language entry, the one setPreferredSubtitleLanguage writes, not the
     * content language entry.
     */
    override fun contentLanguageCodeFlow() =
        PreferredSubtitleFlow(preferredSubtitleLanguage)

    override fun setPreferredSubtitleLanguage(code: LanguageCode) =
        preferredSubtitleLanguage.setAndCommit(code.code)

    /**
     * contentFeedLink's encoder writes the link's url, or an empty string for null.
     */
    override fun setCustomAppFeedLink(value: Link?) =
        contentFeedLink.setAndCommit(value)

    override fun getAppVersionName() = appVersionName

    override fun setAppVersionName(value: String) =
        appVersionName.setAndCommit(value)

    override fun setForceNoContentBehaviorVisible(value: Boolean) =
        forceNoContentBehaviorVisible.setAndCommit(value)

    override fun setForceFillAlbumScreen(value: Boolean) =
        forceFillAlbumScreen.setAndCommit(value)

    override fun onboardingRevisionEntry() = onboardingRevision

    override fun setOnboardingRevision(value: Long) =
        onboardingRevision.setAndCommit(value)

    override fun getStartupCounter() = startupCounter

    override fun setStartupCounter(value: Long) =
        startupCounter.setAndCommit(value)
}
