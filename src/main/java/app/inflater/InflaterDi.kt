package app.inflater

import android.content.Context
import android.view.LayoutInflater
import app.di2.DiContextWrapper
import org.kodein.di.DI

/** A copy of this inflater whose views find [di] through their context (app.di2.DiContextWrapper). */
fun LayoutInflater.cloneWithDi(context: Context, di: DI): LayoutInflater = cloneInContext(DiContextWrapper(context, di))
