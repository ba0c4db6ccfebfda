/*
 * Robolectric tests that start the app from its launcher entry against a LightsService registered
 * as the "lights" binder. They check the permission request, the screen content, the colours sent,
 * the session lifecycle and the theme colours. Results are read back from the service's sessions
 * and getLightState.
 */
package com.cyvanor.ledcolors

import android.app.Application
import android.hardware.lights.ILightsManager
import android.hardware.lights.Light
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cyvanor.ledcolors.ui.theme.LedColorsTheme
import com.cyvanor.ledcolors.ui.theme.Purple40
import com.cyvanor.ledcolors.ui.theme.Purple80
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowServiceManager

@RunWith(AndroidJUnit4::class)
class MainActivityTest {
    @get:Rule val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * This is the light the tests expect the app to drive, and only its id is checked.
     */
    private val nfc = Light(7, 0, 100)

    /** Starts the app from its launcher entry, on a lights service with these lights. */
    private fun launch(vararg lights: Light): Pair<LightsService, ActivityScenario<MainActivity>> {
        val service = LightsService(lights.toList())
        // It is registered before launching so that the sessions the activity opens on start reach
        // this service.
        ShadowServiceManager.addBinderService("lights", ILightsManager::class.java, service)
        return service to ActivityScenario.launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
    }

    @Test
    fun start() {
        launch(nfc).second.use { scenario ->
            scenario.onActivity {
                // Without the permission, starting the activity asks for CONTROL_DEVICE_LIGHTS
                // alone, with request code 1.
                val request = shadowOf(it).lastRequestedPermission
                assertEquals("android.permission.CONTROL_DEVICE_LIGHTS", request.requestedPermissions.single())
                assertEquals(1, request.requestCode)
            }
            for (text in listOf("Click on a color to light the NFC LED", "Red", "Green", "Blue")) {
                compose.onNodeWithText(text).assertIsDisplayed()
            }
            compose.onNodeWithContentDescription("LedColors").assertIsDisplayed()
        }
        // After use has closed the first scenario, the permission is granted, so a second launch
        // must request nothing.
        shadowOf(app).grantPermissions("android.permission.CONTROL_DEVICE_LIGHTS")
        launch(nfc).second.onActivity { assertNull(shadowOf(it).lastRequestedPermission) }
    }

    @Test
    fun colour() {
        val service = launch(nfc).first
        compose.onNodeWithText("Red").performClick()
        // Colours are packed ARGB: red alone is 0xFFFF0000, adding green also sets its byte, and
        // turning both off gives 0 with no alpha left.
        assertEquals(0xFFFF0000.toInt(), service.getLightState(nfc.id)?.color)
        compose.onNodeWithText("Green").performClick()
        assertEquals(0xFFFFFF00.toInt(), service.getLightState(nfc.id)?.color)
        compose.onNodeWithText("Red").performClick()
        compose.onNodeWithText("Green").performClick()
        assertEquals(0, service.getLightState(nfc.id)?.color)
    }

    @Test
    fun colourWithoutNfcLight() {
        // Only a microphone light exists, so the tap must leave the open session with no state
        // set.
        val service = launch(Light(8, 0, Light.LIGHT_TYPE_MICROPHONE)).first
        compose.onNodeWithText("Blue").performClick()
        assertTrue(service.sessions.values.single().isEmpty())
    }

    @Test
    fun session() {
        val (service, scenario) = launch()
        val first = service.sessions.keys.single()
        // Dropping back to STARTED must close the session, and resuming must open a new one under
        // a different token.
        scenario.moveToState(Lifecycle.State.STARTED)
        assertTrue(service.sessions.isEmpty())
        scenario.moveToState(Lifecycle.State.RESUMED)
        assertNotEquals(first, service.sessions.keys.single())
    }

    @Test
    fun theme() {
        val primary = mutableListOf<Color>()
        launch().second.onActivity {
            it.setContent {
                LedColorsTheme(darkTheme = false, dynamicColor = false) { primary += MaterialTheme.colorScheme.primary }
                LedColorsTheme(darkTheme = true, dynamicColor = false) { primary += MaterialTheme.colorScheme.primary }
            }
        }
        // This waits for composition so that both blocks have added their primary colour, light
        // first and dark second.
        compose.waitForIdle()
        assertEquals(listOf(Purple40, Purple80), primary)
    }
}
