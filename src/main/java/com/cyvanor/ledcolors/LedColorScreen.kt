/*
 * Builds the one screen where the user picks which of red, green and blue light the NFC LED.
 * LedColorScreen holds the three flags as remembered state and draws one ColorSwitch row for each
 * flag. A tap flips that flag, then reports the whole triple through setNfcLight, not just the
 * channel that changed.
 */
package com.cyvanor.ledcolors

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import com.cyvanor.ledcolors.ui.theme.GraySwitch
import com.cyvanor.ledcolors.ui.theme.GreenSwitch
import com.cyvanor.ledcolors.ui.theme.LedColorsTheme
import com.cyvanor.ledcolors.ui.theme.White

/**
 * The logo, a prompt and a switch for each channel; each change passes on all three.
 */
@Composable
fun LedColorScreen(setNfcLight: (Boolean, Boolean, Boolean) -> Unit) {
    // All three start off, and nothing is reported until the first tap.
    var red by remember { mutableStateOf(false) }
    var green by remember { mutableStateOf(false) }
    var blue by remember { mutableStateOf(false) }

    LedColorsTheme {
        Surface(Modifier.fillMaxSize()) {
            Column(
                Modifier.padding(24.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(painterResource(R.drawable.logo_cyvanor), stringResource(R.string.app_name))
                Text(stringResource(R.string.click_on_color))
                // The flag is set before the call so that the new value goes out; with red already
                // on, turning green on calls setNfcLight(true, true, false).
                ColorSwitch(R.string.red, red) { red = it; setNfcLight(red, green, blue) }
                ColorSwitch(R.string.green, green) { green = it; setNfcLight(red, green, blue) }
                ColorSwitch(R.string.blue, blue) { blue = it; setNfcLight(red, green, blue) }
            }
        }
    }
}

@Composable
private fun ColorSwitch(label: Int, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    // The whole row is the toggle target with the Switch role, so a tap on the label text also
    // flips the value.
    Row(
        Modifier.fillMaxWidth().toggleable(checked, role = Role.Switch, onValueChange = onCheckedChange),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1 gives the label the spare width, which pushes the switch to the row's end.
        Text(stringResource(label), Modifier.weight(1f))
        // A null onCheckedChange leaves the Switch with no click handler of its own, so the row's
        // toggleable is the only handler and one tap flips the value once.
        Switch(
            checked = checked,
            onCheckedChange = null,
            colors = SwitchDefaults.colors(
                checkedThumbColor = White,
                checkedTrackColor = GreenSwitch,
                uncheckedThumbColor = White,
                uncheckedTrackColor = GraySwitch
            )
        )
    }
}
