// Stand-in for the Unity player (com.unity3d.player.UnityPlayer, Unity's Android runtime; no
// registry serves it). A game engine is not rebuilt here: this plain view plays the game's side of
// the messages the app sends with UnitySendMessage, and answers through the game's Java plug-in
// class (NATIVE_HELPER), the channel a Unity game calls back on:
// - on first resume the game announces its API object (initializeApi);
// - SetContentLanguage / SetSaveDataFolder / SetContentBundleFolder are kept; the save-data folder's
//   save.json, if there is one, gives back the saved score; the bundle folder loads, half a second
//   later, when it exists (onLoadingSucceeded), else onLoadingFailed;
// - CreateScreenshot draws this view into screenshot.png beside the save data;
// - WriteSaveData writes save.json (language, bundle, score) into the save-data folder, or to the
//   path given as the message (no answer when it cannot be written);
// - UnloadGameContent unloads (onUnloadingSucceeded).
// Its two buttons stand for the game's play: "Score" raises the score and asks the app to save it,
// "Exit" asks the app to leave the game.
package com.unity3d.player

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import org.json.JSONObject
import java.io.File

class UnityPlayer(context: Context) : FrameLayout(context) {
    private var language = ""
    private var saveDataFolder = ""
    private var bundleFolder = ""
    private var score = 0.0
    private var started = false
    private val status = TextView(context)

    init {
        setBackgroundColor(Color.rgb(24, 40, 72))
        status.setTextColor(Color.WHITE)
        val column = LinearLayout(context)
        column.orientation = LinearLayout.VERTICAL
        column.addView(status)
        column.addView(button("Score") {
            score += 1
            show()
            callBack("onGameUserScoreSaveRequested", score)
        })
        column.addView(button("Exit") { callBack("onGameExitRequested") })
        addView(column)
        show()
    }

    private fun button(text: String, onClick: () -> Unit) = Button(context).also {
        it.text = text
        it.setOnClickListener { onClick() }
    }

    private fun show() {
        status.text = "game $API_OBJECT\nbundle=$bundleFolder\nlanguage=$language\nscore=$score"
    }

    fun resume() {
        current = this
        if (!started) {
            started = true
            callBack("initializeApi", API_OBJECT)
        }
    }

    fun pause() {}

    fun destroy() {
        if (current === this) current = null
    }

    private fun receive(method: String, message: String) {
        when (method) {
            "SetContentLanguage" -> language = message
            "SetSaveDataFolder" -> {
                saveDataFolder = message
                // A game reads back what it saved there before: here its score.
                val saved = File(message, "save.json")
                if (saved.isFile) score = runCatching { JSONObject(saved.readText()).getDouble("score") }.getOrDefault(score)
            }
            "SetContentBundleFolder" -> {
                bundleFolder = message
                // Loading a bundle takes the engine a while: the answer comes after it.
                Handler(Looper.getMainLooper()).postDelayed({
                    callBack(if (File(message).isDirectory) "onLoadingSucceeded" else "onLoadingFailed")
                }, LOAD_MILLIS)
            }
            "CreateScreenshot" -> {
                val file = File(saveDataFolder.ifEmpty { context.cacheDir.path }, "screenshot.png")
                val ok = runCatching {
                    val bitmap = Bitmap.createBitmap(width.coerceAtLeast(1), height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
                    draw(Canvas(bitmap))
                    file.parentFile?.mkdirs()
                    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                }.isSuccess
                if (ok) callBack("onCreateScreenshotSucceeded", file.path) else callBack("onCreateScreenshotFailed")
            }
            "WriteSaveData" -> {
                val file = if (message.isNotEmpty()) File(message) else File(saveDataFolder, "save.json")
                // A save that cannot be written gets no answer.
                val ok = runCatching {
                    file.parentFile?.mkdirs()
                    file.writeText("{\"language\":\"$language\",\"bundle\":\"$bundleFolder\",\"score\":$score}")
                }.isSuccess
                if (ok) callBack("onSaveDataWritten")
            }
            "UnloadGameContent" -> {
                bundleFolder = ""
                callBack("onUnloadingSucceeded")
            }
        }
        show()
    }

    /** Calls the game's Java plug-in, as a game's script does through the runtime. */
    private fun callBack(method: String, vararg args: Any) {
        val helper = Class.forName(NATIVE_HELPER)
        val types = args.map { if (it is Double) Double::class.javaPrimitiveType!! else it.javaClass }
        helper.getMethod(method, *types.toTypedArray()).invoke(null, *args)
    }

    companion object {
        /** The game's Java plug-in that its scripts call back. */
        const val NATIVE_HELPER = "eu.calmenix.unity.NativeHelper"
        /** The name of the game object that takes the app's messages. */
        const val API_OBJECT = "GameApi"
        /** How long loading a bundle takes. */
        const val LOAD_MILLIS = 500L

        private var current: UnityPlayer? = null

        /** Hands [message] to [method] of the game object [gameObject] on the main thread. */
        @JvmStatic
        fun UnitySendMessage(gameObject: String, method: String, message: String) {
            Handler(Looper.getMainLooper()).post {
                val player = current
                if (player != null && gameObject == API_OBJECT) player.receive(method, message)
            }
        }
    }
}
