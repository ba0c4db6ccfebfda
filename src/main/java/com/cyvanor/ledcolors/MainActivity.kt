/*
 * Shows a Compose screen whose callback sets the color of the device light with type
 * LIGHT_TYPE_NFC. onCreate gets the LightsManager and asks for the lights-control permission if it
 * is not yet granted. The session that carries requests is opened in onResume and closed in
 * onPause, so a color change only reaches the light between those two calls.
 */
package com.cyvanor.ledcolors

import android.content.Context
import android.content.pm.PackageManager
import android.hardware.lights.Light
import android.hardware.lights.LightState
import android.hardware.lights.LightsManager
import android.hardware.lights.LightsRequest
import android.os.Bundle
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.graphics.toArgb
import androidx.core.content.ContextCompat
import com.cyvanor.ledcolors.ui.theme.Blue
import com.cyvanor.ledcolors.ui.theme.Green
import com.cyvanor.ledcolors.ui.theme.Red

class MainActivity : ComponentActivity() {
    private val TAG = MainActivity::class.simpleName
    private val LIGHT_TYPE_NFC = 100
    private val PERMISSION_CONTROL_DEVICE_LIGHTS = "android.permission.CONTROL_DEVICE_LIGHTS"
    private val PERMISSION_REQUEST_CODE = 1
    private lateinit var lightsManager: LightsManager
    /**
     * Null until the first onResume; while it is null, setNfcLight builds the request but sends
     * nothing.
     */
    private var session: LightsManager.LightsSession? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        lightsManager = getSystemService(Context.LIGHTS_SERVICE) as LightsManager

        if (ContextCompat.checkSelfPermission(this, PERMISSION_CONTROL_DEVICE_LIGHTS) == PackageManager.PERMISSION_GRANTED) {
            // Permission is granted, continue using the app
            Log.d(TAG, "Permission granted: ")
        } else {
            // Permission is not granted, request permission
            requestPermissions(arrayOf(PERMISSION_CONTROL_DEVICE_LIGHTS), PERMISSION_REQUEST_CODE)
        }

        setContent {
            LedColorScreen(
                setNfcLight = { red, green, blue -> setNfcLight(red, green, blue)}
            )
        }
    }
    
    /**
     * Each true flag ORs in one full-channel ARGB color: red plus blue gives 0xFFFF0000 or
     * 0xFF0000FF = 0xFFFF00FF, and all flags false leave color at 0.
     */
    private fun setNfcLight(red : Boolean, green : Boolean, blue : Boolean) {
        var color = 0
        if (red) {
            color = Red.toArgb()
        }
        if (green) {
            color = color or Green.toArgb()
        }
        if (blue) {
            color = color or Blue.toArgb()
        }
        val lights = lightsManager.getLights()
        Log.d(TAG, "lights = $lights")
        // Takes the first light reported with the matching type; if none matches, nothing is
        // requested.
        val light : Light?= lights.find { it.type ==  LIGHT_TYPE_NFC}
        if (light == null) {
            Log.e(TAG, "NFC Light doesn't exist")
            return
        }
        val state = LightState.Builder().setColor(color).build()
        val lsr = LightsRequest.Builder().addLight(light, state).build()
        session?.requestLights(lsr)
    }

    override fun onResume() {
        super.onResume()
        // A new session is opened on every resume, pairing with the close in onPause.
        session = lightsManager.openSession()
    }

    override fun onPause() {
        session?.close()
        super.onPause()
    }
}
