package model

import android.os.Parcelable

/** A screen model whose fragment replaces the one on top without the screen transition. */
interface InstantNavArgument : Parcelable
