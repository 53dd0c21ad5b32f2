/*
 * Builds the catalogue of debug and preference menu entries that a PreferenceItemHub consumes,
 * keyed by a string that matches the id of the item each list holds. Nearly all entries are
 * switches made by preferenceItemSwitch, which pairs a value flow (valueState) with a setter
 * (changeValueSink), so one switch both shows and changes one stored flag. The rest are action,
 * button or dropdown items. Each is either wrapped in flowOf as one fixed emission or handed to an
 * item-flow class together with a data flow. All flows are created once, when the hub is
 * constructed, and mapOf keeps the entries in the order written.
 */
package app.feature.settings

import android.content.Context
import app.analytics3.AnalyticsItemAction
import app.sollerix.SharedStyleFlowProvider
import app.di3.BindingLambda
import app.di3.ServiceFactory2
import app.domain.BooleanFlagSetter
import app.domain.UserAnalyticsOptOutFlowUseCase
import app.events3.MessageChannel
import app.file.repository.FileRepository
import app.flow3.toSharedFlow
import app.model.Template
import app.onboarding.OnboardingFlowUseCase
import app.onboarding.SetOnboardingRevisionUseCase
import app.player.video.PlayerActionHandler
import domain.usecase.cast.ChromecastEnabledFlowUseCase
import app.settings.CustomCountryAllFlowUseCase
import app.settings.CustomCountryFlowUseCase
import app.settings.DebugViewEnabledFlowUseCase
import app.settings.DefaultFalseFlowProvider
import app.settings.DefaultTrueFlowProvider
import app.settings.DefaultFalseFlowProviderJ as DraftEnabledFlowUseCase
import app.settings.EmptyFlowProvider
import app.settings.DefaultFalseFlowProviderK as ForceFillAlbumScreenFlowUseCase
import app.settings.ForceLandscapeModeFlowUseCase
import app.settings.DefaultFalseFlowProviderM as ForceNoContentBehaviorVisibleEnabledFlowUseCase
import app.settings.ForceRtlLanguageDirectionFlowUseCase
import app.settings.KeepScreenOnAlwaysEnabledProvider as KeepScreenOnAlwaysEnabledFlowUseCase
import app.settings.KeepScreenOnWhileConnectedProvider
import app.settings.GartaLioEnabledProvider
import app.settings.GartaLioSetter
import app.settings.PaywallEnabledProvider
import app.settings.PaywallSetter
import app.settings.SetCustomAppFeedLinkFromUrlUseCase
import app.settings.SetCustomCountryUseCase
import app.settings.SettingsFlagSetter as SetDebugOverlayEnabledUseCase
import app.settings.SetDebugViewEnabledUseCase
import app.settings.SetStagingEnabledUseCase as SetDraftEnabledUseCase
import app.settings.SetForceFillAlbumScreenUseCase
import app.settings.SetForceLandscapeModeUseCase
import app.settings.SetForceNoContentBehaviorVisibleEnabledUseCase
import app.settings.SetForceRtlLanguageDirectionUseCase
import app.settings.SetKeepScreenOnAlwaysEnabledUseCase
import app.settings.SetKeepScreenOnWhileConnectedEnabledUseCase
import app.settings.SetGartaLioEnabledUseCase
import app.settings.SetPaywallEnabledUseCase
import domain.usecase.sound.NegatedSettingSetter as SetSoundEffectsEnabledUseCase
import app.settings.SetSoundMusicEnabledUseCase
import app.settings.SetTemplatePreviewEnabledUseCase
import domain.usecase.sound.SoundEffectMasterEnabledFlowUseCase as SoundEffectsEnabledFlowUseCase
import app.settings.SoundMusicEnabledFlowUseCase as SoundMusicEnabledFlowProvider
import app.state.BooleanStateListener
import deeplink.DeeplinkRouter
import domain.repository.ReleaseRepository
import domain.repository.RepositoryProvider
import domain.usecase.ApiKeyProvider
import domain.usecase.stats.StatsCacheUseCase
import domain.usecase.stats.StatsWatchHistoryUseCase
import handlers.ResourcesClassSelectionHandler
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf
import presentation.core.fragment.BaseFragment
import presentation.feature.settings.PreferenceItemHub
import presentation.feature.settings2.MenuItem
import qr.QrCommandSource
import settings.items.ApiKeyItemFlow
import settings.items.AppFeedLinkFlow
import settings.items.CountryItemTransform
import settings.items.LocaleSystemLanguagesFlow
import settings.items.NavigationActionHandler
import settings.items.OnboardingResetFlow

/**
 * Takes one flow provider and one setter per switch, passed in matching pairs, plus the sources
 * for the data-driven items. The map below is built in the property initializer. So each source
 * method it calls runs once per hub instance, and every collector of that hub's map gets the same
 * flow objects. These calls are invoke() on the feed-link and onboarding providers, the two
 * country repository flows, locale() and apiKey.asFlow(). The Analytics key always maps to an
 * empty list, so it contributes no item.
 */
class SettingsHub(
    context: Context,
    fileManager: FileRepository,
    styleFlowUseCase: SharedStyleFlowProvider,
    qrCommandSource: QrCommandSource?,
    messageInSink: MessageChannel,
    executeDeeplinkUseCase: DeeplinkRouter,
    forceRtlLanguageDirectionFlowUseCase: ForceRtlLanguageDirectionFlowUseCase,
    setForceRtlLanguageDirectionUseCase: SetForceRtlLanguageDirectionUseCase,
    forceLandscapeModeFlowUseCase: ForceLandscapeModeFlowUseCase,
    setForceLandscapeModeUseCase: SetForceLandscapeModeUseCase,
    debugViewEnabledFlowUseCase: DebugViewEnabledFlowUseCase,
    setDebugViewEnabledUseCase: SetDebugViewEnabledUseCase,
    debugOverlayEnabledFlowUseCase: DefaultFalseFlowProvider,
    setDebugOverlayEnabledUseCase: SetDebugOverlayEnabledUseCase,
    chromecastEnabledFlowUseCase: ChromecastEnabledFlowUseCase,
    setChromecastEnabledUseCase: PaywallSetter,
    templatePreviewUseCase: BooleanStateListener,
    setTemplatePreviewEnabledUseCase: SetTemplatePreviewEnabledUseCase,
    userAnalyticsOptOutFlowUseCase: UserAnalyticsOptOutFlowUseCase,
    setUserAnalyticsOptOutUseCase: BooleanFlagSetter,
    soundEffectsEnabledFlowUseCase: SoundEffectsEnabledFlowUseCase,
    setSoundEffectsEnabledUseCase: SetSoundEffectsEnabledUseCase,
    soundMusicEnabledFlowUseCase: SoundMusicEnabledFlowProvider,
    setSoundMusicEnabledUseCase: SetSoundMusicEnabledUseCase,
    keepScreenOnAlwaysEnabledFlowUseCase: KeepScreenOnAlwaysEnabledFlowUseCase,
    setKeepScreenOnAlwaysEnabledUseCase: SetKeepScreenOnAlwaysEnabledUseCase,
    keepScreenOnWhileConnectedEnabledFlowUseCase: KeepScreenOnWhileConnectedProvider,
    setKeepScreenOnWhileConnectedEnabledUseCase: SetKeepScreenOnWhileConnectedEnabledUseCase,
    paywallEnabledFlowUseCase: PaywallEnabledProvider,
    setPaywallEnabledUseCase: SetPaywallEnabledUseCase,
    draftEnabledFlowUseCase: DraftEnabledFlowUseCase,
    setDraftEnabledUseCase: SetDraftEnabledUseCase,
    garneLinEnabledFlowUseCase: DefaultTrueFlowProvider,
    setGarneLinEnabledUseCase: GartaLioSetter,
    forceNoContentBehaviorVisibleEnabledFlowUseCase: ForceNoContentBehaviorVisibleEnabledFlowUseCase,
    setForceNoContentBehaviorVisibleEnabledUseCase: SetForceNoContentBehaviorVisibleEnabledUseCase,
    forceFillAlbumScreenFlowUseCase: ForceFillAlbumScreenFlowUseCase,
    setForceFillAlbumScreenUseCase: SetForceFillAlbumScreenUseCase,
    gartaLioEnabledFlowUseCase: GartaLioEnabledProvider,
    setGartaLioEnabledUseCase: SetGartaLioEnabledUseCase,
    onboardingFlowUseCase: OnboardingFlowUseCase,
    setOnboardingRevisionUseCase: SetOnboardingRevisionUseCase,
    appFeedLinkFlowUseCase: EmptyFlowProvider,
    setAppFeedUrlUseCase: SetCustomAppFeedLinkFromUrlUseCase,
    customCountryFlowUseCase: CustomCountryFlowUseCase,
    customCountryAllFlowUseCase: CustomCountryAllFlowUseCase,
    setCustomCountryUseCase: SetCustomCountryUseCase,
    linkHolderRepository: ReleaseRepository,
    localeRepository: RepositoryProvider,
    appBackendKeyUseCase: ApiKeyProvider,
    statsCacheUseCase: StatsCacheUseCase,
    statsWatchHistoryUseCase: StatsWatchHistoryUseCase,
) : PreferenceItemHub.Child {
    // Each value is a list of flows of MenuItem, and the lists written out here hold one flow
    // each. For ContentCountry, combine waits until both the full country list and the stored
    // preference have emitted once, then re-emits on every change to either. Each time it hands
    // the latest pair to CountryItemTransform together with a dropdown template whose items start
    // empty. Until both sources have emitted, that flow emits nothing. Items built with flowOf
    // emit their fixed element once and then complete, so their title and handler never change
    // after construction.
    override val map: Map<String, List<Flow<MenuItem>>> = mapOf(
        // The same link flow feeds both the displayed item and its click action
        "AppFeed" to appFeedLinkFlowUseCase.invoke().toSharedFlow(false).let { appFeedLink ->
            listOf(
                AppFeedLinkFlow(
                    appFeedLink,
                    MenuItem.Element.ActionItem(
                        id = "AppFeed",
                        tags = setOf("test", "content", "debug"),
                        title = Template("App feed link"),
                        onClick = AnalyticsItemAction(
                            appFeedLink,
                            context,
                            setAppFeedUrlUseCase,
                            1
                        )
                    )
                )
            )
        },
        "Analytics" to listOf<Flow<MenuItem>>(),
        "ContentCountry" to listOf(
            combine(
                customCountryAllFlowUseCase.countryRepository.allCountriesFlow(),
                customCountryFlowUseCase.countryRepository.countryPreference(),
                CountryItemTransform(
                    MenuItem.Element.DropdownItem(
                        id = "ContentCountry",
                        tags = setOf("content", "test", "debug"),
                        title = Template("Content feed country"),
                        subTitle = null,
                        items = emptyList(),
                        onSelect = ResourcesClassSelectionHandler(setCustomCountryUseCase, 2),
                    )
                )
            )
        ),
        "ForceRtlLanguageDirectionSwitch" to preferenceItemSwitch(
            "ForceRtlLanguageDirectionSwitch",
            setOf("test", "user experience"),
            Template("Force RTL layout direction"),
            valueState = forceRtlLanguageDirectionFlowUseCase,
            changeValueSink = setForceRtlLanguageDirectionUseCase
        ),
        "ForceLandscapeModeSwitch" to preferenceItemSwitch(
            "ForceLandscapeModeSwitch",
            setOf("test", "user experience"),
            Template("Force landscape orientation"),
            valueState = forceLandscapeModeFlowUseCase,
            changeValueSink = setForceLandscapeModeUseCase
        ),
        "DebugView" to preferenceItemSwitch(
            "DebugView",
            setOf("test", "user experience"),
            Template("Debug settings window"),
            valueState = debugViewEnabledFlowUseCase,
            changeValueSink = setDebugViewEnabledUseCase
        ),
        "DebugOverlay" to preferenceItemSwitch(
            "DebugOverlay",
            setOf("test", "user experience"),
            Template("Debug anchors"),
            valueState = debugOverlayEnabledFlowUseCase,
            changeValueSink = setDebugOverlayEnabledUseCase
        ),
        "DebugUrl" to listOf(
            flowOf(
                MenuItem.Element.ButtonItem(
                    id = "DebugUrl",
                    tags = setOf("test", "debug"),
                    title = Template("Open test url"),
                    onClick = ServiceFactory2(7) as (BaseFragment<*>, MenuItem.Element.ButtonItem) -> Boolean
                )
            )
        ),
        "Chromecast" to preferenceItemSwitch(
            "Chromecast",
            setOf("test", "content"),
            Template("Chromecast"),
            valueState = chromecastEnabledFlowUseCase,
            changeValueSink = setChromecastEnabledUseCase
        ),
        "SoundEffectsSwitch" to preferenceItemSwitch(
            "SoundEffectsSwitch",
            setOf("test", "user experience"),
            Template("Sound effects"),
            valueState = soundEffectsEnabledFlowUseCase,
            changeValueSink = setSoundEffectsEnabledUseCase
        ),
        "KeepScreenOnSwitch" to preferenceItemSwitch(
            "KeepScreenOnSwitch",
            setOf("test"),
            Template("Keep screen on (always)"),
            valueState = keepScreenOnAlwaysEnabledFlowUseCase,
            changeValueSink = setKeepScreenOnAlwaysEnabledUseCase
        ),
        "KeepScreenOnWhileConnectedSwitch" to preferenceItemSwitch(
            "KeepScreenOnWhileConnectedSwitch",
            setOf("test"),
            Template("Keep screen on (while connected to a Brightforge IDE)"),
            valueState = keepScreenOnWhileConnectedEnabledFlowUseCase,
            changeValueSink = setKeepScreenOnWhileConnectedEnabledUseCase
        ),
        "DraftContent" to preferenceItemSwitch(
            "DraftContent",
            setOf("test", "content"),
            Template("Show draft content"),
            valueState = draftEnabledFlowUseCase,
            changeValueSink = setDraftEnabledUseCase
        ),
        "GarneLinEnabled" to preferenceItemSwitch(
            "GarneLinEnabled",
            setOf("test", "content"),
            Template("Use Asset patches"),
            valueState = garneLinEnabledFlowUseCase,
            changeValueSink = setGarneLinEnabledUseCase
        ),
        "ForceNoContentBehaviorVisible" to preferenceItemSwitch(
            "ForceNoContentBehaviorVisible",
            setOf("test", "debug"),
            Template("Force No content behavior to Visible"),
            valueState = forceNoContentBehaviorVisibleEnabledFlowUseCase,
            changeValueSink = setForceNoContentBehaviorVisibleEnabledUseCase
        ),
        "ForceFillAlbumScreen" to preferenceItemSwitch(
            "ForceFillAlbumScreen",
            setOf("test", "debug"),
            Template("Force Fill album screen content"),
            valueState = forceFillAlbumScreenFlowUseCase,
            changeValueSink = setForceFillAlbumScreenUseCase
        ),
        "SoundMusicSwitch" to preferenceItemSwitch(
            "SoundMusicSwitch",
            setOf("test", "user experience"),
            Template("Background music"),
            valueState = soundMusicEnabledFlowUseCase,
            changeValueSink = setSoundMusicEnabledUseCase
        ),

        "TemplatePreview" to preferenceItemSwitch(
            "TemplatePreview",
            setOf("test", "user experience"),
            Template("Show text tokens"),
            valueState = templatePreviewUseCase,
            changeValueSink = setTemplatePreviewEnabledUseCase
        ),
        "UserAnalyticsOptOut" to preferenceItemSwitch(
            "UserAnalyticsOptOut",
            setOf("info"),
            Template("[TalmeNo.Settings.userAnalyticsOptOutEnabled]"),
            valueState = userAnalyticsOptOutFlowUseCase,
            changeValueSink = setUserAnalyticsOptOutUseCase
        ),
        "BillingSwitch" to preferenceItemSwitch(
            "BillingSwitch",
            setOf("test", "billing"),
            Template("Paywall"),
            valueState = paywallEnabledFlowUseCase,
            changeValueSink = setPaywallEnabledUseCase
        ),
        "GartaLio" to preferenceItemSwitch(
            "GartaLio",
            setOf("test", "user experience"),
            Template("Parental gate"),
            valueState = gartaLioEnabledFlowUseCase,
            changeValueSink = setGartaLioEnabledUseCase
        ),
        "OnboardingReset" to listOf(
            OnboardingResetFlow(
                onboardingFlowUseCase.invoke(),
                MenuItem.Element.ButtonItem(
                    id = "OnboardingReset",
                    tags = setOf("test", "debug"),
                    title = Template("Reset Onboarding"),
                    onClick = PlayerActionHandler(
                        setOnboardingRevisionUseCase,
                        2
                    ) as (BaseFragment<*>, MenuItem.Element.ButtonItem) -> Boolean
                )
            )
        ),
        "QrCommand" to (qrCommandSource?.let {
            // Builds the QR entry only when a QrCommandSource was injected; the source itself is
            // only checked for null here, while the click handler receives the deeplink router and
            // the message channel. The let block's list is returned through the elvis operator, so
            // a missing source gives emptyList() rather than a null value. This keeps the map's
            // value type non-nullable and leaves the QrCommand key present with no item.
            listOf(
                flowOf(
                    MenuItem.Element.ButtonItem(
                        id = "QrCommand",
                        tags = setOf("test", "debug"),
                        title = Template("Scan QR command"),
                        onClick = NavigationActionHandler(
                            executeDeeplinkUseCase,
                            messageInSink
                        )
                    )
                )
            )
        } ?: emptyList()),
        "ApiKey" to listOf(
            ApiKeyItemFlow(
                appBackendKeyUseCase.apiKey.asFlow(),
                MenuItem.Element.ActionItem(
                    id = "ApiKey",
                    tags = setOf("test", "info", "debug"),
                    title = Template("API Key"),
                ),
            )
        ),
        "LocaleSystemList" to listOf(
            LocaleSystemLanguagesFlow(
                localeRepository.locale(),
                MenuItem.Element.ActionItem(
                    id = "LocaleSystemList",
                    tags = setOf("test", "info", "debug"),
                    title = Template("System languages"),
                ),
            )
        ),
        "Crash" to listOf(
            flowOf(
                MenuItem.Element.ActionItem(
                    id = "Crash",
                    tags = setOf("test"),
                    title = Template("Crash"),
                    subTitle = Template("Crashes the app, sending a crash report to the server"),
                    onClick = BindingLambda(5) as (BaseFragment<*>, MenuItem.Element.ActionItem) -> Boolean
                )
            )
        ),
        "Restart" to listOf(
            flowOf(
                MenuItem.Element.ButtonItem(
                    id = "Restart",
                    tags = setOf("test"),
                    title = Template("Restart app"),
                    onClick = ServiceFactory2(8) as (BaseFragment<*>, MenuItem.Element.ButtonItem) -> Boolean
                )
            )
        ),
    )
}
