/*
 * Server-settings form backed by ServerConnectViewModel. The settings flow fills four fields (two
 * hosts and two protocols), and each edit goes back through the matching update function on the
 * model. Settings load once on entry, and errorToastEvent messages show as toasts. Confirm saves
 * the settings snapshot as last collected, and saveState drives both the button's loading spinner
 * and leaving the screen.
 */
package org.velritro.demo.smartlotomobile.presentation.compose

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import org.velritro.demo.smartlotomobile.R
import org.velritro.demo.smartlotomobile.presentation.view.server.SaveState
import org.velritro.demo.smartlotomobile.presentation.view.server.ServerConnectViewModel

/**
 * 서버 설정: 앱(웹) 서버와 API 서버의 주소(host:port)와 프로토콜. 저장되면 이전 화면으로 돌아간다.
 */
@Composable
fun ServerConnectScreen(navController: NavController, model: ServerConnectViewModel = hiltViewModel()) {
    val context = LocalContext.current
    val settings by model.settings.collectAsStateWithLifecycle()
    val saveState by model.saveState.collectAsStateWithLifecycle()

    // Keyed on Unit, so the load runs once each time the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { model.loadServerSettings() }
    // collect suspends for as long as the flow stays open, so it gets its own effect that lives
    // until the screen leaves composition.
    LaunchedEffect(Unit) {
        model.errorToastEvent.collect { Toast.makeText(context, it, Toast.LENGTH_SHORT).show() }
    }
    // Re-runs on each saveState change. The reset comes before the pop, so the model consumes the
    // Success value once instead of keeping it.
    LaunchedEffect(saveState) {
        if (saveState == SaveState.Success) {
            model.resetSaveState()
            navController.popBackStack()
        }
    }

    Column(modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
        TopBar(title = "서버 설정", backClick = { navController.popBackStack() })
        Column(modifier = Modifier.padding(24.dp)) {
            // Each row is a triple of label, current value and update callback; the label also
            // serves as the placeholder.
            listOf<Triple<String, String, (String) -> Unit>>(
                Triple("앱 서버", settings.appServer, model::updateAppServer),
                Triple("앱 서버 프로토콜", settings.appProtocol, model::updateAppProtocol),
                Triple("API 서버", settings.apiServer, model::updateApiServer),
                Triple("API 서버 프로토콜", settings.apiProtocol, model::updateApiProtocol),
            ).forEach { (label, value, onChange) ->
                Text(text = label, modifier = Modifier.padding(bottom = 5.dp), fontSize = 14.sp)
                // The field shows the collected value and changes only through onChange, so a
                // typed character appears once the model updates settings.
                BasicTextField(value = value, onValueChange = onChange, placeholderText = label)
                Spacer(modifier = Modifier.height(16.dp))
            }
            // isLoading follows SaveState.Loading, so the button shows progress only while a save
            // is running.
            BaseActionButton(
                text = stringResource(R.string.confirm_button),
                contentColor = MaterialTheme.colorScheme.background,
                containerColor = MaterialTheme.colorScheme.primaryContainer,
                isLoading = saveState == SaveState.Loading,
                modifier = Modifier.fillMaxWidth(),
                onClick = { model.saveServerSettings(settings) }
            )
        }
    }
}
