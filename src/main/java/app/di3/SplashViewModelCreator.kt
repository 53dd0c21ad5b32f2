package app.di3

import android.os.Parcelable
import app.di2.ArgumentHolder
import app.events3.MessageChannel
import app.analytics.StartUpTimeAnalyticsFlow
import app.onboarding.OnboardingFlowUseCase
import app.splash.SplashScreen
import app.timing.ElapsedRealtimeSource
import app.variable.VariableScope
import domain.repository.FlowProvider
import domain.repository.PreferencesRepository
import kotlinx.coroutines.flow.map
import org.kodein.di.DirectDI
import org.kodein.di.instance
import splash.SplashViewModelImpl
import startup.StartUp

/**
 * The splash screen's view model creator (ss::presentation binds it for SplashViewModel): the
 * navigation argument (slot 0) is the splash screen; nothing runs before the start-up job; an
 * offline start is confirmed by the user unless offline mode is on.
 */
class SplashViewModelCreator : (DirectDI, Parcelable?, ArgumentHolder) -> SplashViewModelImpl {
    override fun invoke(di: DirectDI, state: Parcelable?, args: ArgumentHolder): SplashViewModelImpl =
        SplashViewModelImpl(
            navArgs = args.getArgument<Any?>(0) as SplashScreen,
            startUpIo = di.instance<StartUp>(),
            startUpAction = {},
            onboardingDue = di.instance<OnboardingFlowUseCase>(),
            linkRepository = di.instance<FlowProvider>(),
            variableScope = di.instance<VariableScope>(),
            settingFlag = di.instance<PreferencesRepository>().offlineModeEnabled().map { !it },
            loadingFlag = ElapsedRealtimeSource,
            optionalFlow = di.instance<StartUpTimeAnalyticsFlow>(),
            messageInSink = di.instance<MessageChannel>(),
        )
}
