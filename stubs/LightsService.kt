// Stand-in for the phone's lights service, the device behind LightsManager: tests register it as the
// "lights" binder service, so that the framework's own LightsManager runs on it under Robolectric.
package com.cyvanor.ledcolors

import android.hardware.lights.ILightsManager
import android.hardware.lights.Light
import android.hardware.lights.LightState
import android.os.IBinder

/**
 * Unlike the real service, no method here checks CONTROL_DEVICE_LIGHTS.
 */
class LightsService(private val lights: List<Light>) : ILightsManager.Stub() {
    /** Each open session with the state that it set for each light id. */
    val sessions = mutableMapOf<IBinder, MutableMap<Int, LightState>>()

    override fun getLights() = lights

    override fun getLightState(lightId: Int) = sessions.values.firstNotNullOfOrNull { it[lightId] }

    override fun openSession(token: IBinder, priority: Int) {
        sessions[token] = mutableMapOf()
    }

    override fun closeSession(token: IBinder) {
        sessions.remove(token)
    }

    override fun setLightStates(token: IBinder, lightIds: IntArray, states: Array<LightState>) {
        lightIds.forEachIndexed { i, id -> sessions.getValue(token)[id] = states[i] }
    }
}
