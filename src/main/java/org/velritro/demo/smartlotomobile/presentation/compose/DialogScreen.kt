/*
 * Composable dialogs for the app: an update notice, a lock control history, a Bluetooth scan and
 * connect list, a terms agreement, a disconnection notice, an exit confirmation and a password
 * change form. Each of these seven dialogs draws its frame through BaseDialogShape, which wraps a
 * platform Dialog with a title row, a close icon, an optional renew icon from AnimatedRenewIcon, a
 * content slot and a centered button row. UpdateDialog and RequestTermsDialog keep their own
 * visibility flag, while the others rely on the caller to remove them through the dismiss
 * callbacks. The two dialogs that take a view model start their work once from a LaunchedEffect
 * and then redraw from StateFlows read with collectAsState.
 */
package org.velritro.demo.smartlotomobile.presentation.compose

import android.annotation.SuppressLint
import android.content.Context
import android.widget.Toast
import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.*
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.hilt.navigation.compose.hiltViewModel
import org.velritro.demo.debug
import org.velritro.demo.smartlotomobile.R
import org.velritro.demo.smartlotomobile.presentation.viewmodel.BluetoothScanViewModel
import org.velritro.demo.smartlotomobile.presentation.viewmodel.LockControlViewModel

/**
 * Notice dialog that controls its own visibility: once showDialog turns false, nothing in this
 * function sets it back to true, so it stays hidden while this call site stays in composition.
 */
@Composable
fun UpdateDialog() {
    // remember keeps the flag across recompositions, but if the call site leaves composition and
    // comes back, the flag starts at true again and the dialog reappears.
    var showDialog: Boolean by remember { mutableStateOf(true) }
    if (showDialog) {

        Column {
            BaseDialogShape(
                title = stringResource(R.string.dialog_update_title),
                onDismissRequest = { showDialog = false },
                content = {
                    Column(
                        modifier = Modifier.fillMaxWidth()
                            .background(MaterialTheme.colorScheme.surface)
                            .padding(horizontal = 10.dp, vertical = 20.dp),
                    ) {
                        // The body text is an inline literal rather than a string resource, so it
                        // does not change with the device locale as the title and button labels
                        // do.
                        Text(
                            text = "2024.4.3 버전에 대한 내용이 여기에 표시됩니다. 언어 기능 업데이트 및 보안 개선 사항 등을 안내합니다.",
                            fontSize = 14.sp,
                            modifier = Modifier.padding(bottom = 5.dp),
                            textAlign = TextAlign.Start,
                            color = MaterialTheme.colorScheme.onSecondaryContainer,
                        )
                    }
                },
                buttons = {
                    BaseActionButton(
                        text = stringResource(R.string.button_modify),
                        contentColor = MaterialTheme.colorScheme.onSecondaryContainer,
                        containerColor = MaterialTheme.colorScheme.background,
                        borderColor = MaterialTheme.colorScheme.onSecondaryContainer,
                        modifier = Modifier.weight(1f),
                    ) {
                        // This button and the confirm button below both only clear showDialog;
                        // neither passes a result to the caller.
                        showDialog = false
                    }
                    Spacer(modifier = Modifier.width(10.dp))
                    BaseActionButton(
                        text = stringResource(R.string.button_confirm),
                        contentColor = MaterialTheme.colorScheme.background,
                        containerColor = MaterialTheme.colorScheme.primaryContainer,
                        borderColor = MaterialTheme.colorScheme.onSecondaryContainer,
                        modifier = Modifier.weight(1f),
                    ) {
                        showDialog = false
                    }
                },
            )

        }
    }
}

/**
 * History dialog whose visibility is owned by the caller; it asks the view model for event logs
 * and shows whatever eventLogs currently holds.
 */
@Composable
fun LockHistoryDialog(
    model: LockControlViewModel = hiltViewModel(),
    onDismissRequest: () -> Unit,
) {

    // A LaunchedEffect keyed on Unit runs once when the dialog enters composition and is not
    // restarted by recomposition, so logs are fetched again only when the dialog is closed and
    // reopened.
    LaunchedEffect(Unit) {
        model.fetchEventLogs()
    }

    Column {
        // The buttons slot is empty, so the dialog closes only through the close icon or the
        // Dialog's own dismiss on back press or outside tap; all of these route to
        // onDismissRequest.
        BaseDialogShape(
            title = stringResource(R.string.dialog_control_history_title),
            onDismissRequest = { onDismissRequest.invoke() },
            content = {
                val logEvent by model.eventLogs.collectAsState()
                debug("logEvent : $logEvent")
                LogEventScreen(logEvent)
            },
            buttons = {

            },
        )
    }
}

/**
 * Dialog that scans for nearby Bluetooth devices and lists them
 * @param onDismissRequest : dismiss the Popup
 */
@SuppressLint("MissingPermission")
@Composable
fun BtScanDialog(
    model: BluetoothScanViewModel = hiltViewModel(),
    onDismissRequest: () -> Unit,
    showToast: (Int) -> Unit,
) {

    // Discovery starts once when the dialog appears; after that, only the renew icon
    // (onRenewRequest) calls startDiscovery again.
    LaunchedEffect(Unit) {
        model.startDiscovery()
        debug("startDiscovery() Called via LaunchedEffect for BlueScanDialog")
    }

    // onDispose runs whenever the dialog leaves composition, whether the user dismissed it or a
    // parent stopped showing it, so the cleanup in BtScanDisposeEffect is not tied to any single
    // button.
    DisposableEffect(Unit) {
        onDispose {
            BtScanDisposeEffect(model)
        }
    }

    // isScanning is collected outside the content slot because it also feeds isRenewing in the
    // title bar; while it is true, the renew icon shows a spinner and ignores taps, so discovery
    // cannot be requested twice during one scan.
    val isScanning by model.isScanning.collectAsState()
    debug("isScanning : $isScanning")

    Column {
        BaseDialogShape(
            title = stringResource(R.string.dialog_search_bluetooth_title),
            onDismissRequest = { onDismissRequest.invoke() },
            onRenewRequest = { model.startDiscovery() },
            content = {
                val scannedDevice by model.scannedDevices.collectAsState()
                val selectedDevice by model.selectedDevice.collectAsState()
                val isConnecting by model.isConnecting.collectAsState()
                val connectedDevice by model.connectedDevice.collectAsState()

                Column(
                    modifier = Modifier.fillMaxWidth()
                        .background(MaterialTheme.colorScheme.surface)
                        .padding(10.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // While a connection is in progress, the device list is replaced by a spinner
                    // and the selected device's name; if selectedDevice is null, the string
                    // template prints the word null inside the brackets.
                    if (isConnecting){
                        CircularProgressIndicator(
                            modifier = Modifier.size(48.dp).padding(5.dp),
                            color = Color(0xFF00BCD4)
                        )

                        Text(
                            text = "블루투스 기기 연결 중...\n[${selectedDevice?.name}]",
                            modifier = Modifier.fillMaxWidth(),
                            fontSize = 16.sp,

                            color = MaterialTheme.colorScheme.onSurface,
                            textAlign = TextAlign.Center, // 텍스트 중앙 정렬
                        )

                    }else{
                        // heightIn(max = 360.dp) caps the list so that a long scan result scrolls
                        // inside the dialog instead of growing the card past the screen padding
                        // set by BaseDialogShape.
                        LazyColumn(
                            modifier = Modifier.heightIn(max = 360.dp).fillMaxWidth(),
                            verticalArrangement = Arrangement.spacedBy(10.dp),
                        ) {

                            // With no devices found, a single placeholder row is shown and
                            // receives isScanning, so the same empty list can be drawn differently
                            // during and after a scan.
                            if (scannedDevice.isEmpty()) {
                                item {
                                    ScanEmptyItem(isScanning)
                                }
                            } else {
                                // The item value is ignored; each row gets the whole list plus its
                                // index, together with the connection state, the model and both
                                // callbacks, so row taps can act on the model and close the
                                // dialog.
                                itemsIndexed(scannedDevice) { index, _ ->
                                    ScanDeviceItem(
                                        scannedDevice,
                                        index,
                                        connectedDevice,
                                        selectedDevice,
                                        isConnecting,
                                        model,
                                        onDismissRequest,
                                        showToast
                                    )
                                }
                            }
                        }
                    }
                }
            },
            buttons = {

            },
            showRenewIcon = true,
            isRenewing = isScanning
        )
    }
}

/**
 * Simple Dialog for Required agreement information
 */
@Composable
fun RequestTermsDialog() {
    // Same self-hiding pattern as UpdateDialog, but with a single button and a body made of two
    // text lines.
    var showDialog: Boolean by remember { mutableStateOf(true) }
    if (showDialog) {

        Column {
            BaseDialogShape(
                title = stringResource(R.string.dialog_update_title),
                onDismissRequest = { showDialog = false },
                content = {
                    Column(
                        modifier = Modifier.fillMaxWidth()
                            .background(MaterialTheme.colorScheme.surface)
                            .padding(horizontal = 10.dp, vertical = 20.dp),
                    ) {
                        Text(
                            text = "실시간 확인이 필요한 긴급배송 등의 기능을 지원하려면 아래 언급된 수집된 정보를 기반으로, 푸시 알림과 배너 알림을 받을 수 있습니다. 수신여부를 선택할 수 있으며 설정 > 알림설정에서 언제든 변경할 수 있습니다.",
                            fontSize = 14.sp,
                            modifier = Modifier.padding(bottom = 5.dp),
                            textAlign = TextAlign.Start,
                            color = MaterialTheme.colorScheme.onSecondaryContainer,
                        )

                        Text(
                            text = "E-mail: contact@mail.example",
                            fontSize = 14.sp,
                            modifier = Modifier.padding(bottom = 5.dp),
                            textAlign = TextAlign.Start,
                            color = MaterialTheme.colorScheme.onSecondaryContainer,
                        )
                    }
                },
                buttons = {
                    BaseActionButton(
                        text = stringResource(R.string.button_agree),
                        contentColor = MaterialTheme.colorScheme.background,
                        containerColor = MaterialTheme.colorScheme.primaryContainer,
                        borderColor = MaterialTheme.colorScheme.onSecondaryContainer,
                        modifier = Modifier.weight(1f),
                    ) {
                        // Agreeing only hides the dialog; no agreement result leaves this
                        // function.
                        showDialog = false
                    }
                },
            )
        }
    }
}

/**
 * Simple Dialog which notify to user that connection is broken
 */
@Composable
fun DisConnectNotiDialog(onDismissRequest: () -> Unit) {
    // Visibility belongs to the caller: the confirm button, the close icon, back press and an
    // outside tap all call the same onDismissRequest, so the caller cannot tell them apart.
    Column {
        BaseDialogShape(
            title = stringResource(R.string.noti),
            onDismissRequest = onDismissRequest,
            content = {
                Column(
                    modifier = Modifier.fillMaxWidth()
                        .background(MaterialTheme.colorScheme.surface)
                        .padding(horizontal = 10.dp, vertical = 30.dp),
                ) {
                    // The message comes from a string resource and is centered across the full
                    // width of the content box.
                    Text(
                        stringResource(R.string.bulk_monitor_activate_noti_message),
                        fontSize = 14.sp,
                        modifier = Modifier.fillMaxWidth(),
                        textAlign = TextAlign.Center,
                        color = MaterialTheme.colorScheme.onSecondaryContainer,
                    )
                }
            },
            buttons = {
                BaseActionButton(
                    text = stringResource(R.string.confirm_button),
                    contentColor = MaterialTheme.colorScheme.onSecondaryContainer,
                    containerColor = MaterialTheme.colorScheme.background,
                    borderColor = MaterialTheme.colorScheme.onSecondaryContainer,
                    modifier = Modifier.weight(1f),
                ) {
                    onDismissRequest.invoke()
                }
            },
        )
    }
}

/**
 * Simple Dialog for Exit Confirmation
 * @param onExitRequest : invoked when the user confirms the exit
 * @param onDismissRequest : invoked when the user cancels or dismisses the dialog
 */
@Composable
fun ExitConfirmDialog(
    onExitRequest: () -> Unit,
    onDismissRequest: () -> Unit,
    title: String = "Exit",
    message: String = stringResource(R.string.exit_confirmation),
    leftButtonMsg: String = stringResource(R.string.cancel_button),
    rightButtonMsg: String = stringResource(R.string.exit),
) {
    // Default parameter values are evaluated at composition, which is why stringResource can be
    // used for them; the default title is a plain literal rather than a resource.
    Column {
        BaseDialogShape(
            title = title,
            onDismissRequest = onDismissRequest,
            content = {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(max = 320.dp)
                        .verticalScroll(rememberScrollState())
                        .clip(RoundedCornerShape(6.dp))
                        .background(MaterialTheme.colorScheme.surface)
                        .padding(horizontal = 10.dp, vertical = 20.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    // The surrounding Box is capped at 320 dp and made vertically scrollable, so a
                    // long message scrolls inside the card while the buttons stay visible.
                    Text(
                        text = message,
                        fontSize = 14.sp,
                        textAlign = TextAlign.Center,
                        color = MaterialTheme.colorScheme.onSecondaryContainer,
                    )

                }
            },
            buttons = {
                BaseActionButton(
                    text = leftButtonMsg,
                    contentColor = MaterialTheme.colorScheme.onSecondaryContainer,
                    containerColor = MaterialTheme.colorScheme.background,
                    borderColor = MaterialTheme.colorScheme.onSecondaryContainer,
                    modifier = Modifier.weight(1f),
                ) {
                    // Cancel reuses onDismissRequest, the same callback as the close icon and back
                    // press, so every way of leaving except the right button means "stay".
                    onDismissRequest.invoke()
                }
                Spacer(modifier = Modifier.width(10.dp))
                BaseActionButton(
                    text = rightButtonMsg,
                    contentColor = MaterialTheme.colorScheme.background,
                    containerColor = MaterialTheme.colorScheme.primaryContainer,
                    modifier = Modifier.weight(1f),
                ) {
                    // This is the only path that calls onExitRequest; the dialog does not close
                    // itself, so the caller decides what happens next.
                    onExitRequest.invoke()
                }
            },
        )
    }
}

/**
 * Popup for User's Password Modification
 * @param message : Error or Warning message shown below the input fields
 * @param onDismissRequest : dismiss the Dialog
 * @param onModify : Modification request - with password, passwordConfirmation as two result arguments
 */
@Composable
fun PasswordChangeDialog(message: String, onDismissRequest: () -> Unit, onCancel: () -> Unit, onModify: (password: String, passwordConfirmation: String) -> Unit) {
    // Both inputs live in remembered state local to the dialog, so they are cleared when the
    // dialog leaves composition and start empty each time it is shown.
    var password: String by remember { mutableStateOf("") }
    var passwordConfirmation: String by remember { mutableStateOf("") }

    // The Context is captured during composition because the onClick lambda below is not
    // composable and cannot read LocalContext itself.
    val context: Context = LocalContext.current

    Column {
        BaseDialogShape(
            title = stringResource(R.string.change_password),
            onDismissRequest = { onDismissRequest.invoke() },
            content = {

                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(6.dp))
                        .background(MaterialTheme.colorScheme.surface)
                        .padding(horizontal = 10.dp, vertical = 20.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Column {
                        Text(
                            stringResource(R.string.login_password),
                            fontSize = 14.sp,
                            modifier = Modifier.padding(bottom = 5.dp),
                            color = colorResource(R.color.text_color)
                        )

                        BasicTextField(
                            value = password,
                            onValueChange = { password = it },
                            placeholderText = stringResource(R.string.login_password),
                            keyboardOptions = KeyboardOptions(
                                keyboardType = KeyboardType.Password
                            ),
                            visualTransformation = PasswordVisualTransformation()
                        )

                        Spacer(modifier = Modifier.height(16.dp))

                        Text(
                            stringResource(R.string.confirm_password),
                            fontSize = 14.sp,
                            modifier = Modifier.padding(bottom = 5.dp),
                            color = colorResource(R.color.text_color)
                        )

                        BasicTextField(
                            value = passwordConfirmation,
                            onValueChange = { passwordConfirmation = it },
                            placeholderText = stringResource(R.string.confirm_password),
                            keyboardOptions = KeyboardOptions(
                                keyboardType = KeyboardType.Password
                            ),
                            visualTransformation = PasswordVisualTransformation()
                        )

                        // The caller-supplied message appears only when it is non-empty; checks
                        // done in this dialog report through Toasts instead of this text.
                        if (message.isNotEmpty()) {
                            Text(
                                text = message,
                                color = Color.Red, fontSize = 14.sp,
                                modifier = Modifier.fillMaxWidth().padding(top = 16.dp),
                                textAlign = TextAlign.Center,
                            )
                        }
                    }
                }
            },
            buttons = {
                BaseActionButton(
                    text = stringResource(R.string.button_cancel),
                    contentColor = MaterialTheme.colorScheme.onSecondaryContainer,
                    containerColor = MaterialTheme.colorScheme.background,
                    borderColor = MaterialTheme.colorScheme.onSecondaryContainer,
                    modifier = Modifier.weight(1f),
                ) {
                    // Cancel uses onCancel rather than onDismissRequest, so the caller can tell
                    // the cancel button apart from the close icon and back press.
                    onCancel.invoke()
                }
                Spacer(modifier = Modifier.width(10.dp))
                val msgRequireInput: String = stringResource(R.string.require_input_filed)
                val msgMismatchError: String = stringResource(R.string.toast_password_mismatch_error)
                BaseActionButton(
                    text = stringResource(R.string.button_modify),
                    contentColor = MaterialTheme.colorScheme.background,
                    containerColor = MaterialTheme.colorScheme.primaryContainer,
                    modifier = Modifier.weight(1f),
                ) {
                    // The toast strings were resolved just above because stringResource cannot run
                    // inside onClick. Trace of the checks: "" and "" shows the required-input
                    // toast; "abc" and "" fail the equality test and show the mismatch toast;
                    // "abc" and "abc" call onModify with two equal strings; two blank strings show
                    // the required-input toast even if their whitespace differs. The dialog never
                    // closes itself here.
                    if (password.isBlank() && passwordConfirmation.isBlank()) {
                        Toast.makeText(context, msgRequireInput, Toast.LENGTH_SHORT).show()
                    } else if (password != passwordConfirmation) {
                        Toast.makeText(context, msgMismatchError, Toast.LENGTH_SHORT).show()
                    } else {
                        onModify(password, passwordConfirmation)
                    }
                }
            },
        )
    }
}

/**
 * Fundamental Popup Style Object - for other Dialogs
 * @param title
 * @param onDismissRequest : called when the dialog is dismissed or the X Button is tapped
 * @param onRenewRequest : called when the Renew Icon is tapped
 * @param content : main content composable function
 * @param buttons : button array container composable function
 * @param showRenewIcon : display Renew Icon
 * @param isRenewing : requested but not completed connection or search executed State
 */
@Composable
fun BaseDialogShape(title: String, onDismissRequest: () -> Unit, onRenewRequest: () -> Unit = {}, content: @Composable () -> Unit, buttons: @Composable () -> Unit, showRenewIcon: Boolean = false, isRenewing: Boolean = false) {

    // usePlatformDefaultWidth = false drops the platform's width limit, so the card width comes
    // from the 24 dp side padding below instead.
    Dialog(onDismissRequest = onDismissRequest, properties = DialogProperties(usePlatformDefaultWidth = false)) {

        // The modifier order matters: the padding sets outer margins, fillMaxSize claims the rest
        // of the window, imePadding shrinks that area while the keyboard is open so the password
        // fields stay above it, and wrapContentSize then centers a box sized to its content, so
        // clip and background only cover the content-sized card.
        Box(
            modifier = Modifier
                .padding(
                    horizontal = 24.dp, vertical = 48.dp,
                ).fillMaxSize()
                .imePadding()
                .wrapContentSize(Alignment.Center)
                .clip(RoundedCornerShape(10.dp))
                .background(MaterialTheme.colorScheme.background),
            contentAlignment = Alignment.TopStart,
        ) {
            // spacedBy(24.dp) places a fixed 24 dp gap between the title row, the content and the
            // button row.
            Column(
                modifier = Modifier.wrapContentSize().padding(24.dp),
                verticalArrangement = Arrangement.spacedBy(24.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = title,
                        color = MaterialTheme.colorScheme.onTertiary,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.SemiBold,
                    )

                    // The weighted spacer takes all free width, which pushes the renew and close
                    // icons to the right end of the title row.
                    Spacer(Modifier.weight(1f))

                    // the Renew Icon is shown only when requested
                    if (showRenewIcon) {
                        AnimatedRenewIcon(isRenewing, onRenewRequest)
                    }

                    // The close icon calls the same onDismissRequest that the Dialog receives for
                    // back press and outside taps, so all three close paths behave the same.
                    Image(
                        painter = painterResource(id = R.drawable.icon_close),
                        contentDescription = "",
                        modifier = Modifier.clickable(onClick = onDismissRequest).padding(start = 10.dp),
                        colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onTertiary),
                    )
                }

                content()

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Bottom,
                ) {
                    // Buttons are centered horizontally and aligned to the bottom of the row.
                    buttons()
                }
            }
        }
    }
}

/**
 * Animated Renew Icon
 * @param isRenewing : whether a renew is in progress
 * @param onRenewRequest : invoked when the icon is tapped while not renewing
 */
@Composable
fun AnimatedRenewIcon(isRenewing: Boolean, onRenewRequest: () -> Unit) {

    // The infinite transition animates from 0 to 360 over 1000 ms with linear easing and restarts
    // each cycle, which gives one full turn per second at a constant speed.
    val infiniteTransition = rememberInfiniteTransition(label = "icon_rotation")
    val rotation by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 1000, easing = LinearEasing),
            repeatMode = RepeatMode.Restart,
        ),
        label = "rotation_animation",
    )

    // The tap area is a fixed 24 dp box; clickable is disabled while isRenewing is true, so
    // repeated taps during a scan do not call onRenewRequest.
    Box(
        modifier = Modifier
            .size(24.dp)
            .clickable(
                enabled = !isRenewing,
                onClick = { onRenewRequest.invoke() },
            ),
        contentAlignment = Alignment.Center,
    ) {
        // Crossfade fades between the renew image and a small spinner whenever isRenewing changes,
        // instead of switching between them instantly.
        Crossfade(
            targetState = isRenewing,
            label = "icon_progress_crossfade",
        ) { renewing ->
            if (renewing) {
                CircularProgressIndicator(
                    modifier = Modifier.size(20.dp),
                    color = Color.Blue,
                    strokeWidth = 2.dp,
                )
            } else {
                // The image is drawn at 20 dp inside the 24 dp box, leaving a small margin around
                // the icon.
                Image(
                    painter = painterResource(id = R.drawable.icon_renew),
                    contentDescription = "Renew Icon",
                    modifier = Modifier.size(20.dp)
                        .rotate(if (isRenewing) rotation else 0f),
                )

            }
        }
    }
}
