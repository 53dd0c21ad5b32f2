package app.layout

import android.content.Context
import android.view.LayoutInflater
import app.di2.DiContextWrapper
import org.kodein.di.DI

/**
 * This inflater in a context that carries [appContainer] (app.di2.DiContextWrapper), so that the views it
 * inflates find the screen's DI in their context (AppUtils.findDi) rather than the application's.
 */
fun LayoutInflater.withAppContainer(context: Context, appContainer: DI): LayoutInflater =
    cloneInContext(DiContextWrapper(context, appContainer))
