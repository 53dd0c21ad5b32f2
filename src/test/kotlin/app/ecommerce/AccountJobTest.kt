/*
 * Runs the account use cases resolved from the application's DI against its account service. It
 * checks what they leave in the status store, the FlowSource, and in the access manager tagged
 * access_manager. Each use case runs in two steps: calling it with its arguments gives an action,
 * and calling that action (it suspends) does the work. Tests that check access launch and await
 * the access manager before acting.
 */
package app.ecommerce

import app.access.AccessManager
import app.access.launchAndAwaitAccess
import app.account.Credentials
import app.account.RegistrationErrors
import app.account.Status
import app.ecommerce.usecase.LoginUseCase
import app.ecommerce.usecase.RegisterUseCase
import app.ecommerce.usecase.StatusLocalReader
import app.ecommerce.usecase.StatusUseCase
import app.model.AccessCategory
import app.startup.AppHost
import app.startup.ProcessEnd
import app.sync.FlowSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.DIAware
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

// The account as the app's DI wires it (billing-ecommerce module): sign-up, log-in and status go to the account service
// (its stand-in, stubs/standin/AccountServer, on the app's HTTP client), the status is stored where the account's access
// manager reads it, and log-out forgets it.
@RunWith(RobolectricTestRunner::class)
class AccountJobTest {
    @After
    fun endTheProcess() = ProcessEnd.run()

    /**
     * A getter, so it is resolved again on each access and follows the application the runner
     * created for the current test.
     */
    private val di get() = (RuntimeEnvironment.getApplication() as DIAware).di.direct

    /**
     * Runs block to its end and returns what it threw; if it returns normally, the test fails with
     * "no failure".
     */
    private fun failure(block: suspend () -> Any?): Throwable =
        runCatching { runBlocking { block() } }.exceptionOrNull() ?: throw AssertionError("no failure")

    @Test
    fun signingUpLogsInAndTheAccessFollowsTheUnpaidStatusUntilLogOut() = runBlocking {
        // Started first, so the access manager sees the status that the sign-up stores.
        launchAndAwaitAccess(di.instance(tag = "access_manager"))
        val credentials = Credentials("parent@mail.example", "secret-1")
        // The default Config logs in after registering, which is why a status is stored next; the
        // !! below fails the test if none was.
        di.instance<RegisterUseCase>()(credentials, RegisterUseCase.Config())()

        val status = di.instance<FlowSource>().get().first()!!
        assertEquals(credentials, status.credentials)
        // No accessible categories: this is the unpaid status.
        assertEquals(emptySet<String>(), status.accessibleCategories)
        val access = withTimeout(10_000) { di.instance<AccessManager>(tag = "access_manager").accessStates().first() }
        // With nothing paid, the demo category stays open and a paid one is locked.
        assertTrue(access(AccessCategory.DEMO))
        assertFalse(access(AccessCategory("paid")))

        // Running this action clears the stored status, as the assertion below checks.
        di.instance<StatusLocalReader>()()()
        assertNull(di.instance<FlowSource>().get().first())
    }

    // The service's refusals reach the caller as the code's errors, titled as the code maps them.
    @Test
    fun aWrongPasswordATakenNameAndAWeakPasswordAreRefused() {
        val register = di.instance<RegisterUseCase>()
        // autoLogin = false keeps these registrations from storing a status, so the failed log-in
        // can be checked against an empty store.
        val noLogin = RegisterUseCase.Config(autoLogin = false)
        runBlocking { register(Credentials("kid@mail.example", "secret-2"), noLogin)() }

        val wrong = failure { di.instance<LoginUseCase>()(Credentials("kid@mail.example", "secret-3"))() }
        // The title's text holds the service's error key in brackets.
        assertEquals("[AccountProxy.Login.InvalidCredentialsError]", (wrong as Status.LoginException).title.text)
        assertNull(runBlocking { di.instance<FlowSource>().get().first() })

        // Same name as the first registration, different password: the name is taken.
        val taken = failure { register(Credentials("kid@mail.example", "secret-4"), noLogin)() }
        assertEquals("[AccountProxy.Registration.UserAlreadyRegistered]", (taken as RegistrationErrors.RegistrationException).title.text)
        val weak = failure { register(Credentials("other@mail.example", "secret"), noLogin)() }
        assertEquals("[AccountProxy.Registration.Validation.PasswordTooWeak]", (weak as RegistrationErrors.RegistrationException).title.text)
    }

    // Status (restore): a stored status is refreshed from the service with its credentials; the service's unpaid status
    // replaces a stored "paid" one, and the access follows, locking paid content.
    @Test
    fun aRefreshedUnpaidStatusLocksWhatAStoredPaidStatusOpened() = runBlocking {
        launchAndAwaitAccess(di.instance(tag = "access_manager"))
        val credentials = Credentials("family@mail.example", "secret-5")
        val paid = AccessCategory("paid")
        di.instance<RegisterUseCase>()(credentials, RegisterUseCase.Config(autoLogin = false))()
        // Stores a paid status directly, without the service, so paid content opens before any
        // refresh.
        di.instance<FlowSource>().collect(Status(setOf("paid"), null, credentials, null))()
        val access = di.instance<AccessManager>(tag = "access_manager")
        // Each probe waits at most 100 ms for a matching access state, and waitFor repeats it, so
        // a state that arrives later is still caught.
        AppHost.waitFor("paid open") { runBlocking { withTimeoutOrNull(100) { access.accessStates().first { it(paid) } } } != null }

        // Runs on IO and ends only when a status with no accessible categories arrives; the stored
        // paid status and any failures (orNull gives null) do not match.
        val refreshed = async(Dispatchers.IO) { di.instance<StatusUseCase>()().first { it.orNull()?.accessibleCategories?.isEmpty() == true } }
        AppHost.waitFor("the refreshed status") { refreshed.isCompleted }
        AppHost.waitFor("paid locked") { runBlocking { withTimeoutOrNull(100) { access.accessStates().first { !it(paid) } } } != null }
        // Makes the block's result Unit, so the test method returns Unit.
        Unit
    }
}
