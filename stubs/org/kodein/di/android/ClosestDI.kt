// Stand-in for Kodein's Android add-on (org.kodein.di:kodein-di-framework-android-core, not served):
// closestDI() for an activity, the only member the code calls from this package.
package org.kodein.di.android

import android.app.Activity
import org.kodein.di.DI
import org.kodein.di.DIAware

/** The DI container nearest to this activity: its application's, read on first use. */
fun Activity.closestDI(): Lazy<DI> = lazy { (applicationContext as DIAware).di }
