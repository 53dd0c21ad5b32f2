package paywall2

import app.startup.AppHost
import app.startup.ProcessEnd
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.ecommerce.usecase.RegisterUseCase
import app.model.Template
import presentation.widget.LinkTextView
import androidx.fragment.app.FragmentActivity
import app.io.IO
import app.io.successIO
import app.promocode.PromoCodeViewModelImpl
import app.sollerix.SharedStyleFlowProvider
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import promo.PromoCodeValidator
import app.access.AccessManager
import app.account.Credentials
import app.account.Status
import app.model.AccessOptions
import app.sync.FlowSource
import app.di2.PaywallLinkKey
import app.model.AccessCategory
import app.model.ParcelableFlag
import eu.calmenix.mediabox.R
import eu.calmenix.mediabox.core.MediaboxActivity
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import link.Link
import com.datatheorem.android.trustkit.TrustKit
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import presentation.core.fragment.BaseFragment
import presentation.feature.navigation.NavigationEvent
import presentation.feature.navigation.NavigationFragment
import splash.SplashFragment

// The commerce screens as the app opens them: the launcher activity's navigation host, a screen's navigation event
// (the splash sends it, as any screen does), the screen's fragment made by the host's factories with the activity's DI.
@RunWith(RobolectricTestRunner::class)
class CommerceJobsTest {
    private lateinit var activity: MediaboxActivity
    private lateinit var host: NavigationFragment

    @After
    fun endTheProcess() = ProcessEnd.run()

    private fun shown(name: String) = AppHost.fragments(host).firstOrNull { it.javaClass.simpleName == name && it.view != null }

    // AppHost's wait (30 s): the first test of a run pays the JVM's cold start before the splash (the app's classes loaded,
    // its DI modules run: 19 s for the whole first test here), in wall time while the app's clock stands still; on a
    // loaded machine 10 s did not always suffice.
    private fun waitFor(what: String, condition: () -> Boolean) = AppHost.waitFor(what, done = condition)

    /** Starts the app as the launcher does and gives the first screen (the splash). */
    private fun start(): BaseFragment<*> {
        activity = AppHost.launch()
        host = AppHost.host(activity)
        waitFor("the splash shows") { AppHost.fragments(host).any { it is SplashFragment } }
        return AppHost.fragments(host).first { it is SplashFragment } as BaseFragment<*>
    }

    @Test
    fun thePaywallLinkOpensThePaywallAndSubscribingLeavesTheAppUnpaid() {
        val splash = start()
        val di = activity.di.direct
        val paywallLink = di.instance<() -> Link>(tag = PaywallLinkKey.GET_PAYWALL_SCREEN_LINK)
        splash.send(NavigationEvent.OfflineModeNavigationAction(paywallLink()))
        waitFor("the paywall shows") { shown("PaywallFragment") != null }
        // The shipped paywall file is a native page in a dialog window.
        assertTrue(shown("PaywallFragment")!!.parentFragment is PaywallDialog)

        shown("PaywallFragment")!!.requireView().findViewById<View>(R.id.primaryButton)!!.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        // The store (the stub store, no purchases) sells nothing: what the paywall waits for stays locked.
        val access = di.instance<AccessManager>(tag = "access_manager")
        assertFalse(runBlocking { access.accessStates().first() }(AccessCategory("paid")))
        assertNotNull(shown("PaywallFragment"))
    }

    // A locked release opens the paywall for the paid category; the paywall closes by itself once the app's access
    // grants it. The stub store sells nothing, so what grants it here is the account: the test saves a status holding
    // "paid" where a login saves it (the account status store).
    @Test
    fun thePaywallForPaidContentClosesOnceTheAccountGrantsPaid() {
        val splash = start()
        val di = activity.di.direct
        val paywallLink = di.instance<() -> Link>(tag = PaywallLinkKey.GET_PAYWALL_SCREEN_LINK)
        val paid = AccessCategory("paid")
        splash.send(NavigationEvent.OfflineModeNavigationAction(
            paywallLink(), NavigationEvent.NavigationOptions(extras = AccessOptions.PaywallExtras(null, paid, null)),
        ))
        waitFor("the paywall shows") { shown("PaywallFragment") != null }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertNotNull("unpaid, the paywall stays", shown("PaywallFragment"))

        runBlocking { di.instance<FlowSource>().collect(Status(setOf("paid"), null, Credentials("parent@mail.example", "secret"), null))() }
        val access = di.instance<AccessManager>(tag = "access_manager")
        waitFor("the account opens paid") { runBlocking { access.accessStates().first() }(paid) }
        waitFor("the paywall closes") { shown("PaywallFragment") == null }
    }

    // The account's login as the paywall opens it: its log-in button selects the member-press tab, whose page shows the
    // login while no account is stored; a wrong password shows the account service's refusal (its stand-in), the right
    // one stores the status and the page turns to the account's status; signing out turns it back.
    @Test
    fun thePaywallsLogInOpensTheLoginWhereAWrongPasswordIsRefusedAndTheRightOneShowsTheStatus() {
        val splash = start()
        val di = activity.di.direct
        runBlocking { di.instance<RegisterUseCase>()(Credentials("parent@mail.example", "secret-1"), RegisterUseCase.Config(autoLogin = false))() }
        splash.send(NavigationEvent.OfflineModeNavigationAction(di.instance<() -> Link>(tag = PaywallLinkKey.GET_PAYWALL_SCREEN_LINK)()))
        waitFor("the paywall shows") { shown("PaywallFragment") != null }
        shown("PaywallFragment")!!.requireView().findViewById<View>(R.id.secondaryButton)!!.performClick()
        waitFor("the login shows") { shown("LoginFragment") != null }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        val login = shown("LoginFragment")!!.requireView()
        val error = login.findViewById<LinkTextView>(R.id.errorBtn)!!
        assertFalse(error.visibility == View.VISIBLE)

        login.findViewById<EditText>(R.id.usernameField)!!.setText("parent@mail.example")
        login.findViewById<EditText>(R.id.passwordField)!!.setText("secret-2")
        login.findViewById<View>(R.id.forgotLink)!!.performClick()
        waitFor("the refusal shows") { error.visibility == View.VISIBLE }
        assertEquals("[AccountProxy.Login.InvalidCredentialsError]", (error.template as Template).text)

        login.findViewById<EditText>(R.id.passwordField)!!.setText("secret-1")
        login.findViewById<View>(R.id.forgotLink)!!.performClick()
        waitFor("the account's status shows") { shown("MemberPressStatusFragment") != null }
        val status = shown("MemberPressStatusFragment")!!.requireView()
        assertEquals("parent@mail.example", status.findViewById<TextView>(R.id.statusUsername)!!.text.toString())

        // Signing out forgets the stored account: the page turns back to the login.
        status.findViewById<View>(R.id.signOutButton)!!.performClick()
        waitFor("the login shows again") { shown("LoginFragment") != null && shown("MemberPressStatusFragment") == null }
        assertNull(runBlocking { di.instance<FlowSource>().get().first() })
    }

    // Restore: an account stored by an earlier login (here a status holding "paid", saved where a login saves it) goes
    // straight to the account's status on the member-press page; the status is refreshed from the account service, whose
    // unpaid answer replaces the stored one and locks the paid category again.
    @Test
    fun aStoredAccountShowsItsStatusAndTheRefreshedUnpaidStatusLocksPaid() {
        val splash = start()
        val di = activity.di.direct
        val credentials = Credentials("home@mail.example", "secret-6")
        runBlocking {
            di.instance<RegisterUseCase>()(credentials, RegisterUseCase.Config(autoLogin = false))()
            di.instance<FlowSource>().collect(Status(setOf("paid"), null, credentials, null))()
        }
        splash.send(NavigationEvent.OfflineModeNavigationAction(di.instance<() -> Link>(tag = PaywallLinkKey.GET_PAYWALL_SCREEN_LINK)()))
        waitFor("the paywall shows") { shown("PaywallFragment") != null }
        shown("PaywallFragment")!!.requireView().findViewById<View>(R.id.secondaryButton)!!.performClick()
        waitFor("the account's status shows") { shown("MemberPressStatusFragment") != null }
        assertEquals(null, shown("LoginFragment"))
        val status = shown("MemberPressStatusFragment")!!.requireView()
        assertEquals("home@mail.example", status.findViewById<TextView>(R.id.statusUsername)!!.text.toString())
        val access = di.instance<AccessManager>(tag = "access_manager")
        waitFor("the refreshed status locks paid") { !runBlocking { access.accessStates().first() }(AccessCategory("paid")) }
    }

    @Test
    fun thePromoCodeDialogRefusesAnEmptyAndAWrongCode() {
        val splash = start()
        // An empty code and one the store does not take, each in a dialog of its own.
        for (code in listOf("", "SUMMER")) {
            // The web purchase page's promo flow sends this model.
            splash.send(NavigationEvent.NavigateModel(ParcelableFlag))
            waitFor("the promo code dialog shows") { shown("PromoCodeFragment") != null }
            val dialog = shown("PromoCodeFragment")!!.requireView()
            val error = dialog.findViewById<View>(R.id.promoErrorLayout)!!
            assertFalse(error.visibility == View.VISIBLE)

            dialog.findViewById<EditText>(R.id.promoField)!!.setText(code)
            dialog.findViewById<View>(R.id.btnOk)!!.performClick()
            waitFor("the refusal of '$code' shows") { error.visibility == View.VISIBLE }
            assertEquals("This promo code is not valid", dialog.findViewById<TextView>(R.id.promoErrorText)!!.text.toString())
            assertNotNull(shown("PromoCodeFragment"))

            dialog.findViewById<View>(R.id.btnCancel)!!.performClick()
            waitFor("cancel closes the dialog") { shown("PromoCodeFragment") == null }
        }
    }

    // The promo dialog's submit (ClickSubmitCoroutine): a code the validator takes closes the dialog; a check that fails
    // (no answer) shows the refusal as a refused code does, and the dialog stays.
    @Test
    fun anAcceptedCodeClosesTheDialogAndAFailedCheckShowsTheRefusal() {
        start()
        val styles = activity.di.direct.instance<SharedStyleFlowProvider>()
        fun submit(check: IO<Boolean>, done: (PromoCodeViewModelImpl, List<NavigationEvent>) -> Boolean): Pair<Boolean, List<NavigationEvent>> {
            val viewModel = PromoCodeViewModelImpl(object : PromoCodeValidator {
                override fun validatePromoCode(activity: FragmentActivity?, promoCode: String) = check
            }, styles)
            val events = mutableListOf<NavigationEvent>()
            val collector = CoroutineScope(Dispatchers.Main.immediate).launch { viewModel.navigationIntents().collect { events += it } }
            viewModel.postPromoCode("SUMMER")
            viewModel.clickSubmit(activity)
            waitFor("the submit's outcome") { done(viewModel, events) }
            collector.cancel()
            return viewModel.errorVisible.value to events
        }
        assertEquals(false to listOf(NavigationEvent.Close), submit(successIO(true)) { _, events -> events.isNotEmpty() })
        assertEquals(true to emptyList<NavigationEvent>(), submit({ throw IOException("no answer") }) { vm, _ -> vm.errorVisible.value })
    }
}
