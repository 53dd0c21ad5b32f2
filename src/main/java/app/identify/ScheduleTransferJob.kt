package app.identify

import kotlinx.coroutines.delay

// Waits for the configured interval, then transfers the intercepted identifies; only one transfer is pending at a time.
internal suspend fun scheduleTransfer(interceptor: IdentifyInterceptor) {
  // Returning here keeps a second caller from starting another wait while one is pending.
  if (interceptor.f.get()) {
    return
  }
  interceptor.f.getAndSet(true)
  delay(interceptor.d.f())
  interceptor.c()
  // Cleared only after the transfer, so calls arriving during the wait are ignored, not queued.
  interceptor.f.getAndSet(false)
}
