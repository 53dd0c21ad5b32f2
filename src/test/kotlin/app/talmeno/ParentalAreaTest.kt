package app.talmeno

import app.startup.AppHost
import app.startup.ProcessEnd
import app.startup.onboardingSeen
import app.wheel.WheelFragment
import org.robolectric.RuntimeEnvironment
import android.os.Looper
import androidx.fragment.app.Fragment
import app.di2.PaywallLinkKey
import com.datatheorem.android.trustkit.TrustKit
import app.ui.support.GartaLioDialogFragment
import java.time.Duration
import link.Link
import app.model.Playlist
import app.model.PlaylistId
import app.model.Template
import app.navigation2.Binding
import app.rename.RenameFragment
import app.license.list.LicenseListFragment
import app.ui.click.LicenseDetailsFragment
import app.talmeno.editplaylists.EditPlaylistsFragment
import app.talmeno.manageplaylists.ManagePlaylistsFragment
import app.talmeno.manageplaylists.ManagePlaylistsViewModel
import app.list.GroupListItem
import domain.repository.ConfigRepository
import domain.repository.DeviceStateRepository
import eu.calmenix.mediabox.R
import app.webview2.TalmeNoWebFragment
import parental.TalmeNoPage
import presentation.feature.settings2.SettingsFragment
import presentation.widget.LinkSwitch
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.usage.AppUsageFragment
import app.usage.repository.AppUsageRepository
import kotlinx.datetime.Clock
import kotlinx.datetime.TimeZone
import model.AppUsageRecord
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import navigation.NavigationReceiverId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import androidx.fragment.app.FragmentActivity
import app.access.AccessPurchaseManager
import app.access.ActiveSubscription
import app.access.ListAccessPurchaseManager
import app.inappreview.InAppReviewResult
import app.media.Consumable
import app.model.Result as ModelResult
import com.google.android.play.core.review.ReviewException
import garnelin.GarneLinListFragment
import kotlinx.coroutines.flow.MutableStateFlow
import talmeno.review.TalmeNoInAppReviewFragment
import talmeno.review.TalmeNoInAppReviewViewModel
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import presentation.feature.navigation.NavigationEvent
import presentation.feature.navigation.NavigationFragment

// The parental area's jobs, each opened from its link through the launcher activity's navigation host.
@RunWith(RobolectricTestRunner::class)
class ParentalAreaTest {
    private lateinit var host: NavigationFragment
    private lateinit var activity: FragmentActivity

    private fun start() {
        activity = AppHost.launch()
        // The crash reporter would end the test's process on an uncaught exception: the test fails with it instead.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes += e }
        host = AppHost.host(activity)
    }

    private val crashes = mutableListOf<Throwable>()

    @After
    fun endTheProcess() {
        System.clearProperty("qr.command")
        ProcessEnd.run()
        crashes.firstOrNull()?.let { throw it }
    }

    private fun screens(): List<Fragment> = AppHost.fragments(host)

    private fun <T> await(what: String, get: () -> T?): T {
        var seen: T? = null
        if (!AppHost.waitFor(30_000) { get().also { seen = it } != null }) throw AssertionError("not seen: $what")
        return seen!!
    }

    private fun open(tag: PaywallLinkKey, receiver: NavigationReceiverId? = null) {
        val link = host.direct.instance<() -> Link>(tag)()
        host.handleNavigationEvent(
            NavigationEvent.OfflineModeNavigationAction(link, NavigationEvent.NavigationOptions(receiverId = receiver)),
        )
    }

    // The parental area opens through the gate: a wrong sum keeps it shut, the right one opens it.
    @Test
    fun gateKeepsTheParentalAreaShutOnAWrongSumAndOpensItOnTheRightOne() {
        start()
        open(PaywallLinkKey.GET_SETTINGS_SCREEN_LINK)
        AppHost.answerGate(host, right = false)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(screens().none { it is TalmeNoFragment })
        hub()
    }

    private fun hub(): TalmeNoFragment {
        open(PaywallLinkKey.GET_SETTINGS_SCREEN_LINK)
        AppHost.answerGate(host, right = true)
        return await("the parental area") { screens().filterIsInstance<TalmeNoFragment>().firstOrNull() }
    }

    @Test
    fun hubListsItsPagesOpensTheFirstAndItsCloseLeavesIt() {
        start()
        val hub = hub()
        await("the menu's three pages") { hub.viewBinding.rvState.adapter?.itemCount?.takeIf { it == 3 } }
        await("the playlist manager") { screens().filterIsInstance<ManagePlaylistsFragment>().firstOrNull() }
        assertEquals("Playlists", hub.viewBinding.tvPageTitle.text.toString())
        // Close, from the area's first page, closes the area on the host that opened it.
        hub.viewBinding.ibClose.performClick()
        await("the area closed") { screens().none { it is TalmeNoFragment }.takeIf { it } }
    }

    /** Taps the hub's menu row [index] (0 playlists, 1 settings, 2 the help web page). */
    private fun tapMenuRow(hub: TalmeNoFragment, index: Int) {
        val menu = hub.viewBinding.rvState
        await("the menu's rows") { menu.adapter?.itemCount?.takeIf { it > index } }
        menu.measure(0, 0)
        menu.layout(0, 0, 1080, 1920)
        menu.getChildAt(index).performClick()
    }

    /** The settings page's rows, all laid out, once its three items (Autoplay, app usage, acknowledgements) show. */
    private fun settingsRows(): List<View> {
        val page = await("the settings page") { screens().filterIsInstance<SettingsFragment>().firstOrNull() }
        val rows = page.viewBinding.items
        await("its three rows") { rows.adapter?.itemCount?.takeIf { it >= 3 } }
        rows.measure(0, 0)
        rows.layout(0, 0, 1080, 30000)
        return (0 until rows.childCount).map { rows.getChildAt(it) }
    }

    private fun autoplaySwitch(): LinkSwitch = settingsRows().firstNotNullOf { it.findViewById<LinkSwitch>(R.id.linkSwitch) }

    private fun View.texts(): List<TextView> =
        if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).texts() } else listOfNotNull(this as? TextView)

    @Test
    fun settingsPageKeepsTheAutoplaySwitchAndReadsItBack() {
        start()
        val hub = hub()
        tapMenuRow(hub, 1)
        val switch = autoplaySwitch()
        assertEquals("Autoplay", switch.titleTextView.text.toString())
        assertEquals(false, switch.isChecked)
        switch.performClick()
        val store: DeviceStateRepository = host.direct.instance()
        await("the value kept") { runBlocking { store.getCustomVariable("custom:autoplay").first() }?.takeIf { it == "true" } }
        // Away to the playlists and back: the page reads the kept value.
        tapMenuRow(hub, 0)
        await("the playlist manager") { screens().filterIsInstance<ManagePlaylistsFragment>().firstOrNull() }
        tapMenuRow(hub, 1)
        await("the switch on") { autoplaySwitch().isChecked.takeIf { it } }
    }

    @Test
    fun screenTimeShowsARecordedSessionOnItsDay() {
        start()
        val usage: AppUsageRepository = host.direct.instance()
        // A session of 90 s now: the calendar opens on the current month, with the session on today's day.
        runBlocking { usage.insert(AppUsageRecord("s1", 90.seconds, Clock.System.now(), TimeZone.currentSystemDefault())) }
        val today = java.time.LocalDate.now()
        val month = today.month.name.lowercase().replaceFirstChar { it.titlecase() } + " ${today.year}"
        val hub = hub()
        tapMenuRow(hub, 1)
        settingsRows().first { row -> row.texts().any { it.text.toString() == "App usage info" } }.performClick()
        val screen = await("the screen-time page") { screens().filterIsInstance<AppUsageFragment>().firstOrNull() }
        await("the session's time on today's day, in the month the calendar opens on ($month)") {
            screen.viewBinding.calendar.run { measure(0, 0); layout(0, 0, 1080, 1920) }
            val shown = screen.viewBinding.calendar.getChildAt(0)?.takeIf { it.texts().any { t -> t.text.toString() == month } }
            shown?.texts()?.firstOrNull { it.isShown && it.text.toString() == "00:01:30" }
                ?.takeIf { (it.parent as View).texts().first().text.toString() == today.dayOfMonth.toString() }
        }
        // Back inside the area: the settings page shows again with its rows, and the menu still opens its pages.
        activity.onBackPressedDispatcher.onBackPressed()
        await("the settings page again") { screens().none { it is AppUsageFragment }.takeIf { it } }
        assertEquals("Autoplay", autoplaySwitch().titleTextView.text.toString())
        tapMenuRow(hub, 2)
        await("the help page after the back") { screens().filterIsInstance<TalmeNoWebFragment>().firstOrNull() }
    }

    @Test
    fun webPageOfTheHubOpensWithItsLink() {
        start()
        val hub = hub()
        tapMenuRow(hub, 2)
        val web = await("the parental web page") { screens().filterIsInstance<TalmeNoWebFragment>().firstOrNull() }
        val page = web.requireArguments().getParcelable<TalmeNoPage>("nav_argument")!!
        val area = host.direct.instance<() -> Link>(PaywallLinkKey.GET_SETTINGS_SCREEN_LINK)()
        assertEquals(area.parseUrl("help/").getOrNull()!!.url, page.link.url)
        assertEquals("Help", hub.viewBinding.tvPageTitle.text.toString())
    }

    @Test
    fun playlistEditorRenamesItsGroupRefusesAnEmptyNameAndAddsAndRemovesARelease() {
        // The editor lists the content's releases: the area opens from the home scene, once the splash has loaded them.
        onboardingSeen(RuntimeEnvironment.getApplication())
        start()
        await("the home scene") { host.childFragmentManager.primaryNavigationFragment as? WheelFragment }
        val hub = hub()
        val group = Playlist.Group(
            PlaylistId.USER_PLAYLIST.string + "[0]", Template("Playlist 1"), null, setOf(PlaylistId(PlaylistId.USER_PLAYLIST.string + "[0]")),
            isActiveByDefault = true, isHidden = false, isRemovable = true, showsUpInSearchResults = false,
        )
        // What the playlist manager sends for a group's edit button.
        hub.handleNavigationEvent(
            NavigationEvent.NavigateModel(
                Binding.Page(group.id, Binding.Page.Kind.EDIT_PLAYLISTS, Template("Playlist 1")),
                NavigationEvent.NavigationOptions(extras = group),
            ),
        )
        val store: ConfigRepository = host.direct.instance()
        val editor = await("the playlist editor") { screens().filterIsInstance<EditPlaylistsFragment>().firstOrNull() }
        editor.viewModel.clickRenameGroup(group.id)
        val rename = await("the rename dialog") { screens().filterIsInstance<RenameFragment>().firstOrNull() }
        for (name in listOf("   ", "Road trip")) {
            rename.viewBinding.field.setText(name)
            shadowOf(Looper.getMainLooper()).idle()
            rename.viewBinding.btnOk.performClick()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            if (name.isBlank()) {
                // An empty name is refused: the dialog stays, the title is unchanged.
                assertTrue(screens().contains(rename))
                assertEquals("", runBlocking { store.getGroupTitle(group.id).first() })
            }
        }
        await("the new title kept") { runBlocking { store.getGroupTitle(group.id).first() }.takeIf { it == "Road trip" } }
        // A release's check box adds it to the group and, tapped again, removes it.
        for (expected in listOf(listOf("first-steps"), emptyList())) {
            editor.viewModel.clickQuickPlaylist("first-steps")
            await("the group's releases $expected") { runBlocking { store.getGroupItems(group.id).first() }.takeIf { it == expected } }
        }
    }

    // Two release check boxes tapped in quick succession: the group keeps both.
    @Test
    fun playlistEditorKeepsBothOfTwoQuickTaps() {
        onboardingSeen(RuntimeEnvironment.getApplication())
        start()
        await("the home scene") { host.childFragmentManager.primaryNavigationFragment as? WheelFragment }
        val hub = hub()
        val group = Playlist.Group(
            PlaylistId.USER_PLAYLIST.string + "[0]", Template("Playlist 1"), null, setOf(PlaylistId(PlaylistId.USER_PLAYLIST.string + "[0]")),
            isActiveByDefault = true, isHidden = false, isRemovable = true, showsUpInSearchResults = false,
        )
        hub.handleNavigationEvent(
            NavigationEvent.NavigateModel(
                Binding.Page(group.id, Binding.Page.Kind.EDIT_PLAYLISTS, Template("Playlist 1")),
                NavigationEvent.NavigationOptions(extras = group),
            ),
        )
        val store: ConfigRepository = host.direct.instance()
        val editor = await("the playlist editor") { screens().filterIsInstance<EditPlaylistsFragment>().firstOrNull() }
        editor.viewModel.clickQuickPlaylist("first-steps")
        editor.viewModel.clickQuickPlaylist("long-walk")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        await("both releases kept") {
            runBlocking { store.getGroupItems(group.id).first() }.takeIf { it.toSet() == setOf("first-steps", "long-walk") }
        }
    }

    // The playlist manager's order and hidden set show on the home wheel: its groups (assets/playlistlibrary.json) reversed,
    // "grid" hidden, the wheel's open sectors are the other playlists in that order.
    @Test
    fun playlistManagersOrderAndHiddenGroupShowOnTheHomeWheel() {
        onboardingSeen(RuntimeEnvironment.getApplication())
        start()
        await("the home scene") { host.childFragmentManager.primaryNavigationFragment as? WheelFragment }
        hub()
        val manager = await("the playlist manager") { screens().filterIsInstance<ManagePlaylistsFragment>().firstOrNull() }
        val model = (ManagePlaylistsFragment::class.java.getDeclaredField("managePlaylistsViewModel\$delegate")
            .apply { isAccessible = true }.get(manager) as Lazy<*>).value as ManagePlaylistsViewModel
        val groups = await("the hideable groups") { model.playlistItems.value.filterIsInstance<GroupListItem.HideableGroup>().takeIf { it.size == 4 } }
        model.reorder(groups.reversed())
        model.clickPlaylist(groups.first { it.item.id == "grid" })
        val store: ConfigRepository = host.direct.instance()
        await("the choices kept") { runBlocking { store.hiddenIds.first() }.takeIf { it == setOf("grid") } }
        host.handleNavigationEvent(NavigationEvent.Back)
        await("the wheel's open sectors") {
            (host.childFragmentManager.primaryNavigationFragment as? WheelFragment)?.wheelViewModel?.sectorsFlow?.value
                ?.filter { it.active }?.map { it.value.playlistId.string }?.takeIf { it == listOf("album", "stage", "home") }
        }
    }

    @Test
    fun licenceListShowsTheShippedLicencesAndOpensOne() {
        start()
        val hub = hub()
        // The settings page's acknowledgements button.
        tapMenuRow(hub, 1)
        settingsRows().flatMap { it.texts() }.first { it.text.toString() == "Acknowledgements" }.performClick()
        val list = await("the licence list") { screens().filterIsInstance<LicenseListFragment>().firstOrNull() }
        val rows = await("its rows") { list.viewBinding.list.adapter?.itemCount?.takeIf { it > 0 } }
        // The search keeps the matching rows only.
        list.viewBinding.searchEditText.setText("coroutines")
        await("the search's rows") { list.viewBinding.list.adapter?.itemCount?.takeIf { it in 1 until rows } }
        list.viewBinding.list.measure(0, 0)
        list.viewBinding.list.layout(0, 0, 1080, 1920)
        list.viewBinding.list.getChildAt(0).performClick()
        await("the licence's details") { screens().filterIsInstance<LicenseDetailsFragment>().firstOrNull() }
    }

    @Test
    fun settingsLinksRowOpensTheAssetPatchList() {
        start()
        val hub = hub()
        tapMenuRow(hub, 1)
        // The asset sources' row (LinksPreferenceHub) lists the sources in its title; its click opens the list.
        val row = await("the asset sources' row") {
            settingsRows().firstOrNull { row -> row.texts().any { it.text.startsWith("Current sources") || it.text.toString() == "None" } }
        }
        row.performClick()
        await("the asset patch list") { screens().filterIsInstance<GarneLinListFragment>().firstOrNull() }
    }

    @Test
    fun settingsDebugRowsCountThePendingNativeEventsAndResetThem() {
        start()
        val events: license.api.LicenseRepository = host.direct.instance()
        runBlocking { events.update("app", app.analytics.events.EventEntityType.CountContentView("US", "en-US", "first-steps", 1.0)) }
        val hub = hub()
        tapMenuRow(hub, 1)
        fun pending() = settingsRows().firstOrNull { row -> row.texts().any { it.text.toString() == "Pending native analytics events" } }
            ?.texts()?.map { it.text.toString() }
        await("one pending event") { pending()?.takeIf { "1" in it } }
        // The analytics opt-out switch's title is a text key ("[TalmeNo.Settings.userAnalyticsOptOutEnabled]") of assets/en/textlibrary.json.
        // Its click opts out: the state the analytics sends read (AnalyticsOptOutState) turns true.
        await("the opt-out switch's label") { settingsRows().firstOrNull { row -> row.texts().any { it.text.toString() == "Opt out of analytics" } }?.findViewById<LinkSwitch>(R.id.linkSwitch) }
            .performClick()
        val optOut: app.domain.AnalyticsOptOutState = host.direct.instance()
        await("opted out") { runBlocking { optOut().first() }.takeIf { it } }
        settingsRows().first { row -> row.texts().any { it.text.toString() == "Reset native analytics" } }.let { row ->
            (row.findViewById<View>(R.id.button) ?: row).performClick()
        }
        // The reset drops the stored events: the row counts none.
        await("none pending") { pending()?.takeIf { "0" in it } }
        assertEquals(0, runBlocking { events.getService().first() })
    }

    // The debug hub's app feed link row: its dialog (the rename page) takes a link and OK keeps it, as its url, in the
    // settings store's CONTENT_FEED_LINK. The row's title stays "Default": its reader (EmptyFlowProvider) emits no link.
    // Then "Scan QR command" (the scanner stand-in reads qr.command): importBackendConfiguration keeps its url, rendered with its appId.
    @Test
    fun settingsAppFeedLinkRowAndQrCommandKeepTheirLinks() {
        start()
        val hub = hub()
        tapMenuRow(hub, 1)
        await("the app feed link row") { settingsRows().firstOrNull { row -> row.texts().any { it.text.toString() == "Default" } } }
            .performClick()
        val rename = await("the feed link dialog") { screens().filterIsInstance<RenameFragment>().firstOrNull() }
        rename.viewBinding.field.setText("https://feed.example/custom.json")
        shadowOf(Looper.getMainLooper()).idle()
        rename.viewBinding.btnOk.performClick()
        val store = host.direct.instance<String, app.keyvalue.KeyValueStore>(arg = "settings")
        await("the link kept") {
            runBlocking { store.getString("CONTENT_FEED_LINK", "").first() }.takeIf { it == "https://feed.example/custom.json" }
        }
        System.setProperty("qr.command", "mediabox://importBackendConfiguration#?url=https%3A%2F%2Ffeed.example%2F%3CappId%3E%2Ffeed.json&appId=kids")
        settingsRows().first { row -> row.texts().any { it.text.toString() == "Scan QR command" } }.let { row ->
            (row.findViewById<View>(R.id.button) ?: row).performClick()
        }
        await("the scanned link kept") {
            runBlocking { store.getString("CONTENT_FEED_LINK", "").first() }.takeIf { it == "https://feed.example/kids/feed.json" }
        }
    }

    private fun reviewAnswer(area: TalmeNoInAppReviewFragment): InAppReviewResult? {
        val model = TalmeNoInAppReviewFragment::class.java.getDeclaredField("talmeNoInAppReviewViewModel\$delegate")
            .apply { isAccessible = true }.get(area) as Lazy<*>
        return ((model.value as TalmeNoInAppReviewViewModel).reviewState.getValueOrNull() as Consumable<*>?)?.value as InAppReviewResult?
    }

    // Rate the app: the area asks the store for a review only for a paying user. Unpaid (the stub store's empty
    // purchase list) nothing is asked; paid (set by the test in the stub store's list), the store is asked and, with
    // no Play Store on the device, the review library refuses (ReviewException).
    @Test
    fun parentalAreaAsksForAReviewOnlyWhenPaid() {
        start()
        val unpaid = hub() as TalmeNoInAppReviewFragment
        assertEquals(InAppReviewResult.NotRequested, await("the unpaid answer") { reviewAnswer(unpaid) })
        val purchases = host.direct.instance<AccessPurchaseManager>()
        @Suppress("UNCHECKED_CAST")
        val list = ListAccessPurchaseManager::class.java.getDeclaredField("flow").apply { isAccessible = true }
            .get(purchases) as MutableStateFlow<Any>
        list.value = ModelResult.Success(listOf(ActiveSubscription("test", null, isPaid = true, subscriptionName = null)))
        // The area opened again (over the first), with a view model of its own.
        open(PaywallLinkKey.GET_SETTINGS_SCREEN_LINK)
        val paid = await("the parental area again") { screens().filterIsInstance<TalmeNoInAppReviewFragment>().firstOrNull { it !== unpaid } }
        val answer = await("the paid answer") { reviewAnswer(paid)?.takeIf { it != InAppReviewResult.NotRequested } }
        assertTrue(answer.toString(), (answer as InAppReviewResult.Failed).cause is ReviewException)
    }
}
