/*
 * Gathers the app's settings behind one interface: paywall, debug and staging switches, sound,
 * screen, cache, offline mode, bookmarks, languages and analytics. Setters and readers are not
 * paired one to one: setStagingEnabled, setDebugModeEnabled, setCustomAppFeedLink and
 * setPlayerAutoplayEnabled have no reader here. Several readers return dedicated flow types
 * instead of entries. Many readers whose names end in Flow still return a PreferenceEntry, so go
 * by the return type.
 */
package domain.repository

import app.flow3.DeviceClass
import app.flow3.ResourcesClass
import app.keyvalue.ObjectPreferenceEntry
import app.keyvalue.PreferenceEntry
import app.model.CacheStorageLocation
import app.model.LanguageCode
import data.usermodel.repository.ContentLanguageFilterFlow
import data.usermodel.repository.InvertedBooleanFlow
import data.usermodel.repository.PreferredContentLanguageFlow
import data.usermodel.repository.PreferredSubtitleFlow
import data.usermodel.repository.UnityEnabledFlow
import data.usermodel.repository.UserAnalyticsOptOutFlow
import link.Link

/**
 * Each setter call only captures its value; the store changes when the returned suspend function
 * is invoked, which returns a Boolean. The other members return the preference entry itself, or a
 * typed flow over the stored value.
 */
interface PreferencesRepository {
    fun setPaywall(value: Boolean): suspend () -> Boolean
    fun paywallDisabledFlow(): PreferenceEntry<Boolean>
    /**
     * Accepts null as well as a link; this interface declares no reader for this value.
     */
    fun setCustomAppFeedLink(link: Link?): suspend () -> Boolean
    fun setStagingEnabled(value: Boolean): suspend () -> Boolean
    fun setDebugModeEnabled(value: Boolean): suspend () -> Boolean
    /**
     * Takes Boolean?, so callers can pass null as well as true and false; setAnalyticsOptOut and setFlag
     * accept null the same way.
     */
    fun setUnityEnabled(value: Boolean?): suspend () -> Boolean
    /**
     * The entry holds a nullable location, whereas setCacheStorageLocation takes only a non-null
     * one, so null cannot be written back through that setter.
     */
    fun cacheStorageLocation(): ObjectPreferenceEntry<CacheStorageLocation?>
    fun setGarneLinEnabled(value: Boolean): suspend () -> Boolean
    fun setDeviceClass(value: DeviceClass): suspend () -> Boolean
    fun setDebugView(value: Boolean): suspend () -> Boolean
    fun getDebugView(): PreferenceEntry<Boolean>
    fun setKeepScreenOn(value: Boolean): suspend () -> Boolean
    fun getKeepScreenOn(): PreferenceEntry<Boolean>
    fun setAppVersionName(value: String): suspend () -> Boolean
    fun keepScreenOnWhileConnectedEnabledFlow(): PreferenceEntry<Boolean>
    fun setKeepScreenOnWhileConnected(value: Boolean): suspend () -> Boolean
    fun setSoundEffectsDisabled(value: Boolean): suspend () -> Boolean
    fun setSettingEnabled(value: Boolean): suspend () -> Boolean
    fun sectorSelectedEnabledFlow(): PreferenceEntry<Boolean>
    fun soundMusicDisabled(): PreferenceEntry<Boolean>
    fun setResourcesClass(value: ResourcesClass): suspend () -> Boolean
    /**
     * Returns InvertedBooleanFlow rather than a PreferenceEntry; read its values through that
     * type.
     */
    fun soundEffectMasterEnabledFlow(): InvertedBooleanFlow
    fun gartaLioDisabledFlow(): PreferenceEntry<Boolean>
    fun contentLanguageFilterEnabled(): ContentLanguageFilterFlow
    /**
     * Takes the capacity as a byte count in a Long, so sizes above the Int range fit.
     */
    fun setCacheStorageCapacityBytes(value: Long): suspend () -> Boolean
    fun setCacheStorageLocation(value: CacheStorageLocation): suspend () -> Boolean
    fun setGartaLio(value: Boolean): suspend () -> Boolean
    fun getForceLandscapeMode(): PreferenceEntry<Boolean>
    fun setPreferredContentLanguageCode(value: LanguageCode): suspend () -> Boolean
    fun observeUnityEnabled(): UnityEnabledFlow
    /**
     * Stores the flags as one Int, read back as PreferenceEntry<Int> through getNetworkFlags.
     */
    fun setNetworkFlags(value: Int): suspend () -> Boolean
    fun getNetworkFlags(): PreferenceEntry<Int>
    fun setForceLandscapeMode(value: Boolean): suspend () -> Boolean
    fun getForceLanguageRtl(): PreferenceEntry<Boolean>
    fun currentSettings(): PreferenceEntry<Boolean>
    /**
     * Nullable like resourcesClassPreference, while setDeviceClass and setResourcesClass accept
     * only non-null values.
     */
    fun deviceClassPreference(): ObjectPreferenceEntry<DeviceClass?>
    fun bookmarkDownloadUnmeteredOnly(): PreferenceEntry<Boolean>
    fun setForceLanguageRtl(value: Boolean): suspend () -> Boolean
    fun setPlayerAutoplayEnabled(value: Boolean): suspend () -> Boolean
    /**
     * The revision is a Long, read back through onboardingRevisionEntry as PreferenceEntry<Long>.
     */
    fun setOnboardingRevision(value: Long): suspend () -> Boolean
    /**
     * Named for enabled but typed as UserAnalyticsOptOutFlow; check that type to learn whether
     * true means enabled or opted out.
     */
    fun analyticsEnabled(): UserAnalyticsOptOutFlow
    fun setStartupCounter(value: Long): suspend () -> Boolean
    fun getChromecastEnabled(): PreferenceEntry<Boolean>
    fun getTemplatePreviewEnabled(): PreferenceEntry<Boolean>
    fun preferredContentLanguageCodeFlow(): PreferredContentLanguageFlow
    fun setBookmarkWifiOnly(value: Boolean): suspend () -> Boolean
    /**
     * Returns PreferredSubtitleFlow, not the PreferredContentLanguageFlow that
     * preferredContentLanguageCodeFlow returns; rely on the return type, not the name.
     */
    fun contentLanguageCodeFlow(): PreferredSubtitleFlow
    fun setChromecastEnabled(value: Boolean): suspend () -> Boolean
    fun setTemplatePreviewEnabled(value: Boolean): suspend () -> Boolean
    fun setOnlyBookmarkedContentVisibleOffline(value: Boolean): suspend () -> Boolean
    fun getShowBookmarkedContentOnlyFlow(): PreferenceEntry<Boolean>
    fun setOfflineRequireCodeToLeave(value: Boolean): suspend () -> Boolean
    /**
     * The entry holds String?, while setAppVersionName takes a non-null String, so readers must
     * handle null.
     */
    fun getAppVersionName(): ObjectPreferenceEntry<String?>
    fun setOfflineMode(value: Boolean): suspend () -> Boolean
    fun setPreferredSubtitleLanguage(value: LanguageCode): suspend () -> Boolean
    fun setForceNoContentBehaviorVisible(value: Boolean): suspend () -> Boolean
    fun setForceFillAlbumScreen(value: Boolean): suspend () -> Boolean
    fun getRequireCodeToLeaveOfflineModeFlow(): PreferenceEntry<Boolean>
    fun getCacheSizeFlow(): PreferenceEntry<Long>
    fun setAnalyticsOptOut(value: Boolean?): suspend () -> Boolean
    fun resourcesClassPreference(): ObjectPreferenceEntry<ResourcesClass?>
    fun offlineModeEnabled(): PreferenceEntry<Boolean>
    fun onboardingRevisionEntry(): PreferenceEntry<Long>
    fun getStartupCounter(): PreferenceEntry<Long>
    fun setFlag(value: Boolean?): suspend () -> Boolean
    fun setMusicDisabled(value: Boolean): suspend () -> Boolean
}
