// Stand-in for Unity's player activity (com.unity3d.player.UnityPlayerActivity, Unity's Android
// runtime; no registry serves it). A plain activity that shows the stand-in UnityPlayer as its
// content and hands it the lifecycle, as the runtime does for a game.
package com.unity3d.player

import android.app.Activity
import android.os.Bundle

open class UnityPlayerActivity : Activity() {
    protected var mUnityPlayer: UnityPlayer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val player = UnityPlayer(this)
        mUnityPlayer = player
        setContentView(player)
    }

    override fun onResume() {
        super.onResume()
        mUnityPlayer?.resume()
    }

    override fun onPause() {
        super.onPause()
        mUnityPlayer?.pause()
    }

    override fun onDestroy() {
        mUnityPlayer?.destroy()
        mUnityPlayer = null
        super.onDestroy()
    }
}
