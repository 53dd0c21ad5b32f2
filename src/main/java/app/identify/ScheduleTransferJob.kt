package app.identify

import kotlinx.coroutines.delay

// Waits for the configured interval, then transfers the intercepted identifies; only one transfer is pending at a time.
internal suspend fun scheduleTransfer(interceptor: IdentifyInterceptor) {
  // Returning here keeps a second caller from starting another wait while one is pending.
  if (!interceptor.f.compareAndSet(false, true)) {
    return
  }
  try {
    delay(interceptor.d.f())
    interceptor.c()
  } finally {
    // Cleared only once the wait and transfer end, so calls arriving during the wait are ignored, not queued.
    interceptor.f.getAndSet(false)
  }
}
