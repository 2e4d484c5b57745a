/*
 * Shows one lock point's details and its live lock state, and offers open, unshackle, close or
 * Bluetooth-search actions for it. Lock state comes from the view model's LiveData, while the
 * local isSerialVerified flag, set by connectivity events, decides whether that state is shown
 * as-is or masked as unlinked. Three one-time effects start lock-point loading, status observation
 * and toast delivery when the screen enters composition. Action buttons appear only when the
 * selected task grants the permission, the key is valid and the allowed-controls array holds the
 * matching feature code. Scan and disconnect dialogs are drawn on top of the content.
 */
package org.velritro.demo.smartlotomobile.presentation.compose

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.LifecycleEventObserver
import androidx.navigation.NavController
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.velritro.demo.debug
import org.velritro.demo.smartlotomobile.R
import org.velritro.demo.smartlotomobile.data.LockControlCommand
import org.velritro.demo.smartlotomobile.data.LockControlFeatures
import org.velritro.demo.smartlotomobile.features.bluetooth.BluetoothPermissionHelper
import org.velritro.demo.smartlotomobile.features.bluetooth.EventAction
import org.velritro.demo.smartlotomobile.features.data.LockAction
import org.velritro.demo.smartlotomobile.features.data.LockState
import org.velritro.demo.smartlotomobile.features.data.LockStatus
import org.velritro.demo.smartlotomobile.presentation.viewmodel.LockControlViewModel
import org.velritro.demo.smartlotomobile.presentation.viewmodel.SharedAppStateManager

/**
 * Entry point for one lock point's control screen. availableControlsArray holds feature codes
 * compared against LockControlFeatures codes to enable each command button.
 * SharedAppStateManager.selectedTaskAuth must already have a value when this screen is composed,
 * because the load effect below dereferences it with !!.
 */
@Composable
fun LockControlScreen(
    navController: NavController,
    lockPointId: Long,
    model: LockControlViewModel = hiltViewModel(),
    availableControlsArray: Array<String>
) {
    debug("availableControlsArray : ${availableControlsArray.joinToString()}")
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // The activity is passed to the view model when the Bluetooth search button is pressed.
    val activity = context.findActivity()

    // Observe view model state
    val lockPoint by model.lockPoint.observeAsState()
    val selectedTaskAuth by model.selectedTaskAuth.observeAsState()
    // The initial value keeps the state non-null before the LiveData first emits, so the screen
    // starts as unlinked with no action pending.
    val currentLockStatus by model.currentLockStatus.observeAsState(
        initial = LockStatus(
            LockState.UNLINKED,
            LockAction.DO_NOTHING
        )
    )

    // Bluetooth scan dialog visibility
    val showBluetoothScanDialog by model.showBluetoothScanDialog.observeAsState(false)

    // ---------- Disconnect Dialog ----------
    var showDisConnectDialog by remember { mutableStateOf(false) }
    // Resolved during composition because stringResource is composable and cannot be called inside
    // the event-collecting coroutine below.
    val lockReceiveInitErrorMsg = stringResource(R.string.toast_lock_receive_error)

    // Local to this composition, so it starts false each time the screen is entered, whatever the
    // device connection already is.
    var isSerialVerified by remember { mutableStateOf(false) }

    // derivedStateOf reads two snapshot states, currentLockStatus and isSerialVerified, so it
    // recomputes when either changes. For example, if the lock reports CLOSED with DO_NOTHING
    // before the serial is verified, this yields UNLINKED with DO_NOTHING. The UNLINKED branches
    // below then show the connecting text, and only the search button is offered.
    val displayLockStatus by remember {
        derivedStateOf {
            // Until the device serial is verified, show the lock as unlinked but keep the current action
            if (isSerialVerified) {
                currentLockStatus
            } else {
                LockStatus(
                    currentState = LockState.UNLINKED,
                    currentLockAction = currentLockStatus.currentLockAction,
                )
            }

        }
    }

    // Runs once while the screen stays composed. Each event updates the serial flag, which drives
    // displayLockStatus. A disconnect or a mismatch clears the flag, and only DeviceMatched sets
    // it.
    LaunchedEffect(Unit) {
        model.deviceConnectivityManager.combinedConnectionEvents.collect { event ->
            when (event) {
                EventAction.Connected -> {
                }
                EventAction.Disconnected -> {
                    isSerialVerified = false
                }
                // Shows the message resolved earlier during composition.
                EventAction.EncryptError -> {
                    Toast.makeText(context, lockReceiveInitErrorMsg, Toast.LENGTH_SHORT).show()
                }
                EventAction.DeviceMatched -> {
                    debug("DeviceMatched !")
                    isSerialVerified = true
                }
                EventAction.DeviceNotMatched -> {
                    debug("showDisConnectDialog : $showDisConnectDialog")
                    // Raises the flag that shows DisConnectNotiDialog at the bottom of this
                    // screen, unless the scan dialog is already showing.
                    showDisConnectDialog = true
                    isSerialVerified = false
                }
            }
        }
    }

    debug("displayLockStatus : $displayLockStatus")
    debug("currentLockStatus : $currentLockStatus")

    // collectAsState without an initial value reads a StateFlow's current value, so this is a
    // plain Boolean from the first frame. It gates every lock command button.
    val isKeyValid by model.isKeyValid.collectAsState()

    // Each message emitted by the view model becomes a short toast. collect keeps this coroutine
    // alive for as long as the screen is composed.
    LaunchedEffect(Unit) {
        model.toastEvent.onEach { message ->
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }.collect()
    }

    // Load the lock point for the selected task
    LaunchedEffect(Unit) {
        debug("LaunchedEffect fetchLockPoint!")
        // The task id comes from the app-wide shared state, not from the view model's observed
        // selectedTaskAuth. If that value is null, the !! throws at launch.
        model.fetchLockPoint(lockPointId, SharedAppStateManager.selectedTaskAuth.value!!.taskId)
    }

    // Keyed on the view model instance, so observation restarts only if a different model is
    // supplied.
    LaunchedEffect(model) {
        model.observeLockStatusChanges()
    }

    // Handle the result of the Bluetooth enable request
    val bluetoothLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) { result ->
        model.handleBluetoothActivityResult(result.resultCode)
    }

    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                else -> {}
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)

        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    // UI state depending on the LockState
        val (imageRes, iconColor, statusText) = when (displayLockStatus.currentState) {
            // Each state maps to an image and a card color. UNSHACKLED reuses the opened image and
            // the red color.
            LockState.UNLINKED -> Triple(
                R.drawable.img_lock_unlinked,
                MaterialTheme.colorScheme.onSecondary,
                ""
            )

            LockState.CLOSED -> Triple(
                R.drawable.img_lock_closed,
                colorResource(R.color.colorGreen),
                ""
            )

            LockState.OPENED -> Triple(
                R.drawable.img_lock_opened,
                colorResource(R.color.colorRed),
                ""
            )

            LockState.UNSHACKLED -> Triple(
                R.drawable.img_lock_opened,
                colorResource(R.color.colorRed),
                ""
            )
        }

    val scrollState = rememberScrollState()
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .verticalScroll(scrollState)
    ) {
        // Top bar
        TopBar(
            title = stringResource(R.string.top_lock_control),
            backClick = { navController.popBackStack() }
        )

        Spacer(modifier = Modifier.height(120.dp))

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The badge color comes from the digits in dangerLevel. "Lv.1" filters to "1" and is
            // red, "Lv.3" is green, and "Lv.12" filters to "12" and falls to transparent. A null
            // lock point shows "Lv.?" on a transparent background.
            Text(
                text = lockPoint?.dangerLevel ?: "Lv.?",
                modifier = Modifier
                    .background(
                        when (lockPoint?.dangerLevel?.filter { it.isDigit() }) {
                            "1" -> colorResource(R.color.colorRed)
                            "2" -> colorResource(R.color.colorOrange)
                            "3" -> colorResource(R.color.colorGreen)
                            else -> Color.Transparent
                        }, shape = RoundedCornerShape(20.dp))
                    .padding(horizontal = 10.dp),
                color = MaterialTheme.colorScheme.background,
                fontSize = 22.sp
            )


            // Lock point name
            Text(
                text = lockPoint?.lockPointName ?: "",
                modifier = Modifier
                    .padding(top = 8.dp),
                color = MaterialTheme.colorScheme.onSecondary,
                fontSize = 24.sp,
                fontWeight = FontWeight.Bold
            )


            // Lock point code and serial number
            Text(
                text = StringBuilder().also { builder ->
                    lockPoint?.displayLockPointCode?.takeIf { it.isNotEmpty() }?.let {
                        // The code is included only when it is non-empty. For example, code "A-01"
                        // and serial "S9" give "A-01 | S9", an empty code gives "S9", and a null
                        // lock point gives an empty string.
                        builder.append("$it | ")
                    }
                    builder.append(lockPoint?.lockSerialNumber.orEmpty())
                }.toString(),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp),
                color = MaterialTheme.colorScheme.onTertiary,
                fontSize = 20.sp,
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.height(32.dp))
            Column(
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Current state
                Image(
                    painter = painterResource(imageRes),
                    contentDescription = "Lock Status Icon",
                    modifier = Modifier.size(120.dp)
                )
                Card(
                    modifier = Modifier.padding(vertical = 32.dp),
                    shape = RoundedCornerShape(16.dp),
                    colors = CardDefaults.cardColors(containerColor = iconColor),
                    elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
                ) {
                    // The card label is a string resource id, chosen from the masked state with
                    // the real state as a tie-breaker.
                    val text = when (displayLockStatus.currentState) {
                        LockState.UNLINKED -> {
                            // "Not connected" needs both the displayed action to be other than
                            // CONNECT and the real state to be UNLINKED. A lock that is really
                            // CLOSED but not yet verified is masked as UNLINKED, fails the second
                            // check, and shows "connecting".
                            if (displayLockStatus.currentLockAction != LockAction.CONNECT && currentLockStatus.currentState == LockState.UNLINKED) R.string.lock_state_not_connected else R.string.lock_connecting
                        }

                        LockState.CLOSED -> {
                            // Shown as connecting until the serial is verified
                            if(isSerialVerified) R.string.lock_state_closed else R.string.lock_connecting
                        }
                        LockState.OPENED -> {
                            if(isSerialVerified) R.string.lock_state_opened else R.string.lock_connecting
                        }
                        LockState.UNSHACKLED -> {
                            if(isSerialVerified) R.string.lock_state_opened else R.string.lock_connecting
                        }
                    }
                    Row(
                        modifier = Modifier.padding(horizontal = 14.dp, vertical = 8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.icon_lock_unlock),
                            contentDescription = null,
                            modifier = Modifier.size(20.dp),
                            tint = MaterialTheme.colorScheme.background
                        )
                        Spacer(modifier = Modifier.width(6.dp))
                        Text(
                            stringResource(text),
                            color = MaterialTheme.colorScheme.background,
                            fontSize = 20.sp
                        )
                    }
                }
            }

            // Connection guide
            if(currentLockStatus.currentState == LockState.UNLINKED && currentLockStatus.currentLockAction != LockAction.CONNECT) {
                // Shown using the real state rather than the masked one, so the guide disappears
                // once the lock leaves UNLINKED, even before its serial is verified.
                Text(
                    stringResource(R.string.device_connect_guide),
                    color = Color(0xFFA1A1A1),
                    textAlign = TextAlign.Center
                )
            }

            Spacer(modifier = Modifier.weight(1f))
            Row(
                modifier = Modifier
                    .padding(bottom = 24.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Bottom,
            ) {
                val taskAuth = selectedTaskAuth
                debug("taskAuth : $selectedTaskAuth")
                debug("currentLockStatus.currentLockAction : ${displayLockStatus.currentLockAction}")
                debug("currentLockStatus.currentState : ${displayLockStatus.currentState}")
                debug("availableControlsArray : ${availableControlsArray.joinToString()}")

                // The buttons follow the masked state, so no open or close command can be sent
                // until the serial is verified.
                when (displayLockStatus.currentState){
                    LockState.UNLINKED -> {
                        // Disabled while a connect action is in progress, which prevents a second
                        // search from starting.
                        BaseActionButton(
                            text = stringResource(R.string.bluetooth_search),
                            containerColor = MaterialTheme.colorScheme.onSecondaryContainer,
                            contentColor = MaterialTheme.colorScheme.background,
                            borderColor = MaterialTheme.colorScheme.onSecondaryContainer,
                            enabled = displayLockStatus.currentLockAction != LockAction.CONNECT,
                            modifier = Modifier.fillMaxWidth()
                        ) {
                            // Ask to enable Bluetooth when it is off and permissions are granted
                            model.checkAndRequestBluetooth(activity = activity)
                            // After the view model's check, this also asks the system to turn
                            // Bluetooth on directly. That happens only when the service and
                            // adapter exist, the adapter is off, and permissions are held. On a
                            // device without a Bluetooth adapter, nothing is launched.
                            val bluetoothManager =
                                context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager
                            bluetoothManager?.adapter?.also { adapter ->
                                if (adapter.isEnabled == false && BluetoothPermissionHelper.hasBluetoothPermissions(context)) {
                                    val enableBtIntent =
                                        Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                                    bluetoothLauncher.launch(enableBtIntent)
                                }
                            }
                        }
                    }
                    LockState.CLOSED -> {
                        // Each button needs three things: a selected task, the matching task
                        // permission, and a valid key. Without them the button is not composed at
                        // all, which is different from being shown disabled.
                        val isOpenable = (taskAuth != null && taskAuth.isUnLockable && isKeyValid)
                        val isUnshackleable = (taskAuth != null && taskAuth.isUnshackle && isKeyValid)

                        if (isOpenable) {
                            // The button is clickable only when no action is pending and the
                            // UNLOCK code is among the allowed controls. While any action is
                            // pending, it shows as loading instead.
                            BaseActionButton(
                                text = stringResource(R.string.lock_open),
                                containerColor = MaterialTheme.colorScheme.onSecondaryContainer,
                                contentColor = MaterialTheme.colorScheme.background,
                                borderColor = MaterialTheme.colorScheme.onSecondaryContainer,
                                enabled = (displayLockStatus.currentLockAction == LockAction.DO_NOTHING) && (availableControlsArray.contains(
                                    LockControlFeatures.UNLOCK.code
                                )),
                                isLoading = (displayLockStatus.currentLockAction != LockAction.DO_NOTHING),
                                modifier = Modifier.weight(1f)
                            ) {
                                model.sendLockCommand(LockControlCommand.UNLOCK)
                            }

                            // The gap is added only when both buttons are present. Each has weight
                            // 1f, so they split the row width equally, and a lone button takes the
                            // full row.
                            if (isUnshackleable) {
                                Spacer(modifier = Modifier.width(10.dp))
                            }
                        }

                        if (isUnshackleable) {
                            // Follows the same enable and loading rules as the open button, but
                            // checks the DETACH code instead.
                            BaseActionButton(
                                text = stringResource(R.string.lock_unshackle),
                                containerColor = MaterialTheme.colorScheme.background,
                                contentColor = MaterialTheme.colorScheme.primaryContainer,
                                enabled = (displayLockStatus.currentLockAction == LockAction.DO_NOTHING) && (availableControlsArray.contains(
                                    LockControlFeatures.DETACH.code
                                )),
                                isLoading = (displayLockStatus.currentLockAction != LockAction.DO_NOTHING),
                                modifier = Modifier.weight(1f)
                            ) {
                                model.sendLockCommand(LockControlCommand.DETACH)
                            }
                        }
                    }


                    // The close button serves both the opened and unshackled states, and it
                    // requires the task's lock permission.
                    LockState.OPENED,
                    LockState.UNSHACKLED -> {
                        val isClosable = (taskAuth != null && taskAuth.isLockable && isKeyValid)

                        if (isClosable) {
                            // The button is enabled only when no action is pending and the LOCK
                            // code is allowed. While any action is pending, it shows as loading
                            // instead.
                            BaseActionButton(
                                text = stringResource(R.string.lock_close),
                                containerColor = MaterialTheme.colorScheme.background,
                                contentColor = MaterialTheme.colorScheme.primaryContainer,
                                enabled = (displayLockStatus.currentLockAction == LockAction.DO_NOTHING) && (availableControlsArray.contains(
                                    LockControlFeatures.LOCK.code
                                )),
                                isLoading = (displayLockStatus.currentLockAction != LockAction.DO_NOTHING),
                                modifier = Modifier.fillMaxWidth()
                            ) {
                                model.sendLockCommand(LockControlCommand.LOCK)
                            }
                        }
                    }
                }
            }
        }

    }

    // Bluetooth scan dialog
    if (showBluetoothScanDialog) {
        // The scan dialog takes priority. If a device mismatch arrives while it is open, the
        // disconnect notice appears only after the scan dialog is dismissed.
        BtScanDialog(
            onDismissRequest = { model.dismissBluetoothScanDialog() },
            showToast = { resId ->
                Toast.makeText(context, context.getString(resId), Toast.LENGTH_SHORT).show()
            }
        )
    } else if (showDisConnectDialog) {
        // Dismissing the notice clears only the local flag. The serial stays unverified until a
        // later DeviceMatched event.
        DisConnectNotiDialog(
            onDismissRequest = { showDisConnectDialog = false },
        )
    }

}
