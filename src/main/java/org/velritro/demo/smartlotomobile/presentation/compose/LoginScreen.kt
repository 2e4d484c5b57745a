/*
 * Builds the online and offline login screens and their shared top bar in Compose, driving a
 * LoginViewModel. Each screen collects the view model's network-change flow and swaps to the other
 * login route when connectivity flips, clearing the back stack up to and including the start
 * destination. Each screen also collects one-shot UI events to navigate away on success. The
 * online screen also watches loginState to open the password-change or terms dialog, while
 * remembered local flags decide which dialog is composed, and a pending update overrides both.
 * Both screens reuse LoginButton, which shows a spinner and blocks taps while loginState is
 * Loading, and TopBarWithLanguageAndSettings, which switches the app language and opens server
 * settings.
 */
package org.velritro.demo.smartlotomobile.presentation.compose

import android.app.Activity
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.MenuDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import org.velritro.demo.LanguageUtil
import org.velritro.demo.debug
import org.velritro.demo.SharedPreferencesUtil
import org.velritro.demo.domain.model.remote.request.PassWordChangeReqDto
import org.velritro.demo.smartlotomobile.R
import org.velritro.demo.smartlotomobile.effect.LoginState
import org.velritro.demo.smartlotomobile.effect.NaviScreen
import org.velritro.demo.smartlotomobile.presentation.viewmodel.LoginViewModel

/**
 * 로그인 화면 Compose 함수
 *
 * - 아이디/비밀번호 입력 화면
 * - 언어 선택 및 설정 화면 이동
 * - 비밀번호 변경 및 약관 다이얼로그 처리
 *
 * @param navController 네비게이션 컨트롤러
 * @param model 로그인 화면 ViewModel
 */
@Composable
fun LoginScreen(
    navController: NavController,
    model: LoginViewModel = hiltViewModel()
) {
    // 네트워크 상태 변화 감지 및 처리
    LaunchedEffect(Unit) {
        // Keyed on Unit, so this collector runs for as long as the screen stays composed. Only a
        // false value acts here; regaining the network is handled by the offline screen's
        // collector.
        model.networkChangeEvent.collect { isAvailable: Boolean ->
            if (!isAvailable) {
                // 오프라인 로그인 화면으로 전환
                navController.navigate(NaviScreen.OfflineLogin.route) {
                    // Popping to the start destination inclusively empties the back stack, so Back
                    // from the offline screen cannot return to this online screen.
                    popUpTo(navController.graph.startDestinationId) { inclusive = true }
                }
            }
        }
    }

    // UI 상태 관리
    val userId by model.userId.collectAsState()
    // Handed to PasswordChangeDialog so the dialog receives the outcome of model.changePassWord.
    val changePassWordResult by model.changePassWordResult.collectAsState()
    // The password lives only in this composable's remembered state, not in the view model, so it
    // is lost when the screen leaves composition. It is read both by the login button and as the
    // current password in the change request.
    var password by remember { mutableStateOf("") }
    val rememberId by model.rememberId.collectAsState()
    // Kept as a State object instead of being delegated with by, so the code below reads
    // loginState.value. Reading it during composition still recomposes the screen whenever the
    // flow emits.
    val loginState = model.loginState.collectAsState()
    val hasNewUpdate by model.hasNewUpdateFlow.collectAsState()
    // Dialog visibility flags are remembered locally and set true by back handling or the
    // collectors below. The exit and password flags return to false only through their dialog
    // callbacks.
    val showExitConfirmationDialog = remember { mutableStateOf(false) }
    val showRequestTermsDialog = remember { mutableStateOf(false) }
    val showPasswordChangeDialog = remember { mutableStateOf(false) }
    // The controller can be null, which is why the login click hides the keyboard through a ?.
    // call.
    val keyboardController = LocalSoftwareKeyboardController.current
    val context = LocalContext.current

    // 뒤로가기 핸들링 (종료 다이얼로그)
    BackHandler(enabled = true) {
        debug("BackHandler !")
        // Back is always intercepted on this screen, so leaving by Back goes only through the exit
        // dialog's confirm path.
        showExitConfirmationDialog.value = true
    }

    // 종료 확인 다이얼로그
    if (showExitConfirmationDialog.value) {
        // Confirm closes the dialog and finishes the hosting Activity. If the context is not an
        // Activity, the as? cast yields null and only the dialog closes.
        ExitConfirmDialog(
            onExitRequest = {
                debug("onExitRequest !")
                showExitConfirmationDialog.value = false
                (context as? Activity)?.finish()
            },
            onDismissRequest = {
                debug("onDismissRequest !")
                showExitConfirmationDialog.value = false
            }
        )
    }

    // 업데이트, 비밀번호 변경, 약관 확인 다이얼로그 표시
    if (hasNewUpdate) {
        // A pending update takes priority. While hasNewUpdate is true, neither the password-change
        // nor the terms dialog is composed, even if its flag is set; they reappear once the flag
        // turns false.
        UpdateDialog()
    } else {
        if (showPasswordChangeDialog.value) {
            // When both flags are true, the password dialog wins over the terms dialog. onModify
            // builds the request from the current userId, the password typed into the login form
            // as the old password, and the two new values. Dismiss and cancel both just clear the
            // flag.
            PasswordChangeDialog(
                changePassWordResult,
                onDismissRequest = { showPasswordChangeDialog.value = false },
                onCancel = { showPasswordChangeDialog.value = false },
                onModify = { newPw: String, confirmPw: String ->
                    model.changePassWord(
                        PassWordChangeReqDto(
                            userId, password, newPw, confirmPw
                        )
                    )
                }
            )
        } else if (showRequestTermsDialog.value) {
            RequestTermsDialog()
        }
    }

    // UI 이벤트 처리
    LaunchedEffect(Unit) {
        // Events here are one-shot, unlike loginState. Success leaves for the web view,
        // RequestChangePassword opens the dialog and Error shows a toast. Every other event is
        // passed to LoginStateCollector together with the navigator, the context and the password
        // flag.
        model.uiEvent.collect { event: LoginState ->
            when (event) {
                is LoginState.Success -> {
                    // 메인 화면으로 이동
                    navController.navigate(NaviScreen.WebView.route) {
                        // Popping OnlineLogin inclusively removes the login screen, so Back from
                        // the web view does not return to it.
                        popUpTo(NaviScreen.OnlineLogin.route) { inclusive = true }
                    }
                }
                is LoginState.RequestChangePassword -> {
                    // 비밀번호 변경 다이얼로그 표시
                    showPasswordChangeDialog.value = true
                }
                is LoginState.Error -> {
                    // 로그인 실패 메시지
                    Toast.makeText(context, event.message, Toast.LENGTH_SHORT).show()
                }
                else -> LoginStateCollector(navController, context, showPasswordChangeDialog).emit(event)
            }
        }
    }

    // 로그인 결과(비밀번호/약관) 상태에 따라 다이얼로그 표시
    LaunchedEffect(loginState.value) {
        // Keyed on loginState.value, so this block reruns on every state change. It only ever sets
        // flags to true, so a later Initial state leaves an open dialog in place. For example,
        // Loading then RequestTerms reruns the block and raises the terms flag; the dialog shows
        // unless the password flag is also set or an update is pending.
        when (loginState.value) {
            is LoginState.RequestChangePassword -> {
                showPasswordChangeDialog.value = true
            }
            is LoginState.Initial -> {}
            is LoginState.RequestTerms -> {
                showRequestTermsDialog.value = true
            }
            else -> {}
        }
    }

    // 전체 화면 레이아웃
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top,
    ) {
        // 상단: 언어 선택, 설정 버튼
        TopBarWithLanguageAndSettings(navController)

        // 로그인 폼 영역 (스크롤 지원)
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .imePadding()
                .padding(horizontal = 24.dp),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top,
        ) {
            // 로고 및 타이틀
            Spacer(modifier = Modifier.weight(1.2f))
            // contentDescription is null, so accessibility services treat the logo as decorative.
            Image(
                painter = painterResource(id = R.drawable.logo_posco),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .size(width = 100.dp, height = 35.dp)
            )
            Text(
                text = stringResource(id = R.string.app_title),
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(bottom = 8.dp),
                color = MaterialTheme.colorScheme.onTertiary,
                fontSize = 24.sp
            )
            Text(
                text = stringResource(id = R.string.app_sub_title),
                modifier = Modifier.align(Alignment.CenterHorizontally),
                color = Color(0xFF495E71),
                fontSize = 16.sp,
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.weight(0.6f))

            // 아이디 입력 필드
            Text(
                text = stringResource(id = R.string.login_id),
                modifier = Modifier.padding(bottom = 5.dp),
                color = colorResource(id = R.color.text_color),
                fontSize = 14.sp
            )
            // The ID goes straight to the view model through setUserId, so it is held as view
            // model state rather than local state. Both fields and the button stay disabled until
            // SharedPreferencesUtil reports that all server settings exist.
            BasicTextField(
                value = userId,
                onValueChange = { model.setUserId(it) },
                placeholderText = stringResource(id = R.string.placeholder_id_input),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Uri),
                enabled = SharedPreferencesUtil.isExistAllServerConfigs()
            )
            Spacer(modifier = Modifier.height(24.dp))

            // 비밀번호 입력 필드
            Text(
                text = stringResource(id = R.string.login_password),
                modifier = Modifier.padding(bottom = 5.dp),
                color = colorResource(id = R.color.text_color),
                fontSize = 14.sp
            )
            // PasswordVisualTransformation masks only what is displayed; the underlying value in
            // password stays plain text and is sent as is.
            BasicTextField(
                value = password,
                onValueChange = { password = it },
                placeholderText = stringResource(id = R.string.placeholder_pw_input),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                visualTransformation = PasswordVisualTransformation(),
                enabled = SharedPreferencesUtil.isExistAllServerConfigs()
            )
            Spacer(modifier = Modifier.height(16.dp))

            // 아이디 저장 체크박스
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The checkbox reflects the view model's rememberId, and toggling it only updates
                // that flag. Its current value is passed to model.login on each attempt.
                Checkbox(
                    checked = rememberId,
                    onCheckedChange = { model.setRememberIdState(it) },
                    modifier = Modifier
                        .size(20.dp) // 크기 조절
                        .clip(RoundedCornerShape(6.dp)), // 모서리 둥글게
                    colors = CheckboxDefaults.colors(
                        checkedColor = MaterialTheme.colorScheme.primaryContainer,
                        checkmarkColor = MaterialTheme.colorScheme.surface // 체크 표시 색상
                    )
                )
                Spacer(modifier = Modifier.width(8.dp))
                Text(
                    text = stringResource(id = R.string.remember_id),
                    color = Color.Gray,
                    fontSize = 14.sp
                )
            }

            Spacer(modifier = Modifier.weight(1.35f))

            // 로그인 버튼
            LoginButton(
                onClick = {
                    keyboardController?.hide()
                    model.login(userId, password, rememberId)
                    },
                enabled = SharedPreferencesUtil.isExistAllServerConfigs(),
                modifier = Modifier.padding(bottom = 10.dp),
                isLoading = loginState.value is LoginState.Loading
            )

            // 서버 설정/에러 메시지 표시
            if (!SharedPreferencesUtil.isExistAllServerConfigs()) {
                // When server settings are missing, this message replaces any login error, so an
                // Error state is not shown until configuration exists.
                Text(
                    text = stringResource(id = R.string.msg_not_exist_server_connect_info),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 16.dp),
                    color = Color.Red,
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center
                )
            } else if (loginState.value is LoginState.Error) {
                // The cast holds because the branch has just checked the same loginState.value.
                // The message comes from the Error state itself, while an Error delivered through
                // uiEvent appears as a toast instead.
                Text(
                    text = (loginState.value as LoginState.Error).message,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 16.dp),
                    color = Color.Red,
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center
                )
            }

            Spacer(modifier = Modifier.weight(1.55f))
        }
    }
}

/**
 * 로그인 버튼 Compose
 * @param onClick 버튼 클릭 시 처리
 * @param isLoading 로딩 중 여부
 * @param enabled 활성화 여부
 * @param modifier Modifier
 */
@Preview(showBackground = true)
@Composable
fun LoginButton(
    onClick: () -> Unit = {},
    isLoading: Boolean = false,
    enabled: Boolean = true,
    modifier: Modifier = Modifier
) {
    // The button is disabled when the caller disables it or while loading, so repeated taps cannot
    // start a second request during one in flight. The caller's modifier is extended with
    // fillMaxWidth. Every parameter has a default, which lets @Preview render the button with no
    // arguments.
    Button(
        onClick = onClick,
        modifier = modifier.fillMaxWidth(),
        enabled = enabled && !isLoading,
        shape = RoundedCornerShape(30.dp),
        colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.primaryContainer)
    ) {
        // While loading, the label is replaced by a spinner drawn in the background colour, so the
        // spinner and the text never show together.
        if (isLoading) {
            CircularProgressIndicator(
                modifier = Modifier.size(24.dp),
                color = MaterialTheme.colorScheme.background,
            )
        } else {
            Text(
                text = stringResource(id = R.string.login_button),
                modifier = Modifier.padding(vertical = 8.dp),
                color = MaterialTheme.colorScheme.background,
                fontSize = 20.sp
            )
        }
    }
}

/**
 * 오프라인 로그인 화면 Compose 함수
 *
 * - PIN 코드 입력 화면
 *
 * @param navController 네비게이션 컨트롤러
 * @param model 로그인 화면 ViewModel
 */
@Composable
fun OfflineLoginScreen(
    navController: NavController, model: LoginViewModel = hiltViewModel()
) {
    // UI 상태 관리
    var pinCode by remember { mutableStateOf("") }
    // isPinCodeExist gates both the PIN field and the login button below.
    val loginState = model.loginState.collectAsState()
    val isPinCodeExist by model.isPinCodeExist.collectAsState()
    val showExitConfirmationDialog = remember { mutableStateOf(false) }
    val context = LocalContext.current
    val keyboardController = LocalSoftwareKeyboardController.current

    // 뒤로가기 핸들링 (종료 다이얼로그)
    BackHandler(enabled = true) {
        // As on the online screen, Back always opens the exit dialog instead of navigating.
        showExitConfirmationDialog.value = true
    }

    // 종료 확인 다이얼로그
    if (showExitConfirmationDialog.value) {
        ExitConfirmDialog(
            onExitRequest = {
                debug("onExitRequest !")
                showExitConfirmationDialog.value = false
                (context as? Activity)?.finish()
            },
            onDismissRequest = {
                debug("onDismissRequest !")
                showExitConfirmationDialog.value = false
            }
        )
    }

    // UI 이벤트 처리
    LaunchedEffect(Unit) {
        // Only Success is handled here and every other event is dropped, so errors reach the user
        // only through the loginState rendering below.
        debug("LaunchedEffect !")
        model.uiEvent.collect { event: LoginState ->
            when (event) {
                is LoginState.Success -> {
                    // 메인 화면으로 이동
                    navController.navigate(NaviScreen.TaskRoute.route) {
                        // The online Login route was cleared on the way here, so the offline screen
                        // pops itself. After this, Back from Main does not lead to either login screen.
                        popUpTo(NaviScreen.OfflineLogin.route) { inclusive = true }
                    }
                }
                else -> {}
            }
        }
    }

    // Mirrors the online screen's collector. Only a true value acts, navigating to OnlineLogin and
    // clearing the stack up to and including the start destination, so the two screens replace
    // each other as connectivity changes.
    LaunchedEffect(Unit) {
        // 네트워크 상태 변화 감지 (온라인 전환 시 처리)
        model.networkChangeEvent.collect { isAvailable: Boolean ->
            if (isAvailable) {
                navController.navigate(NaviScreen.OnlineLogin.route) {
                    popUpTo(navController.graph.startDestinationId) {
                        inclusive = true
                    }
                }
            }
        }
    }

    // 전체 화면 레이아웃
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top,
    ) {
        // 상단: 언어 선택, 설정 버튼
        TopBarWithLanguageAndSettings(navController)

        // 오프라인 로그인 폼 영역 (스크롤 지원)
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .imePadding()
                .padding(horizontal = 24.dp),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top,
        ) {
            // 로고 및 타이틀
            Spacer(modifier = Modifier.weight(1.2f))
            Image(
                painter = painterResource(id = R.drawable.logo_posco),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .size(width = 100.dp, height = 35.dp)
            )
            Text(
                text = stringResource(id = R.string.app_title),
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(bottom = 8.dp),
                color = MaterialTheme.colorScheme.onTertiary,
                fontSize = 24.sp
            )
            Text(
                text = stringResource(id = R.string.app_sub_title),
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(bottom = 60.dp),
                color = Color(0xFF495E71),
                fontSize = 16.sp,
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.weight(0.6f))

            // 오프라인 안내 메시지
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(MaterialTheme.colorScheme.surface),
                contentAlignment = Alignment.TopStart
            ) {
                Text(
                    text = stringResource(id = R.string.offline_guide),
                    modifier = Modifier
                        .padding(top = 14.dp, bottom = 14.dp)
                        .align(Alignment.Center),
                    color = MaterialTheme.colorScheme.onTertiary,
                    fontSize = 15.sp,
                    textAlign = TextAlign.Center
                )
            }
            Spacer(modifier = Modifier.height(24.dp))

            // PIN 코드 입력 필드
            Text(
                text = stringResource(id = R.string.pin_code),
                modifier = Modifier.padding(bottom = 5.dp),
                color = Color.Gray,
                fontSize = 14.sp
            )
            // The PIN is kept only in remembered local state and passed to model.loginOffline on
            // tap. The field accepts input only while a PIN is registered.
            BasicTextField(
                value = pinCode,
                onValueChange = { pinCode = it },
                placeholderText = stringResource(id = R.string.placeholder_pin_code_input),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                enabled = isPinCodeExist
            )

            Spacer(modifier = Modifier.weight(1.71f))

            // 오프라인 로그인 버튼
            LoginButton(
                onClick = {
                    keyboardController?.hide()
                    model.loginOffline(pinCode)
                    },
                enabled = isPinCodeExist,
                modifier = Modifier.padding(bottom = 10.dp),
                isLoading = loginState.value is LoginState.Loading
            )

            // PIN 코드 미등록/에러 메시지 표시
            if (!isPinCodeExist) {
                // With no registered PIN, this message takes precedence over an Error state, just
                // as the online screen's server-config check does.
                Text(
                    text = stringResource(id = R.string.msg_no_registered_pin),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 16.dp),
                    color = Color.Red,
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center
                )
            } else if (loginState.value is LoginState.Error) {
                Text(
                    text = (loginState.value as LoginState.Error).message,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 16.dp),
                    color = Color.Red,
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center
                )
            }

            Spacer(modifier = Modifier.weight(1.81f))
        }
    }
}

/**
 * 상단 바: 언어 선택 + 설정 버튼
 *
 * @param navController 네비게이션 컨트롤러
 * - 언어 선택 드롭다운
 * - 설정(백엔드) 화면 이동 버튼
 */
@Composable
fun TopBarWithLanguageAndSettings(navController: NavController) {
    // Captured during composition because the menu item's onClick lambda needs a context for
    // LanguageUtil.setAppLanguage.
    val context = LocalContext.current

    // 언어 선택 상태 관리
    var selectedLanguage by remember {
        // Read once, when this composable enters composition. If the stored code matches no
        // AppLanguage, fromCode gives null and the selection falls back to KOR. Later changes made
        // elsewhere are not picked up until this state is recreated.
        mutableStateOf(
            AppLanguage.fromCode(LanguageUtil.getCurrentAppLanguageCode()) ?: AppLanguage.KOR
        )
    }
    // Set true by tapping the language box, and back to false on dismissal or when an item is
    // chosen.
    var expanded by remember { mutableStateOf(false) }

    // 상단 바 레이아웃
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .background(colorResource(id = R.color.windowBackground))
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 언어 선택 드롭다운
        Box(
            modifier = Modifier
                .clickable { expanded = true }
                .padding(end = 8.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The box draws the selected language's flag and label resources, so it updates as
                // soon as selectedLanguage is reassigned.
                Image(
                    painter = painterResource(id = selectedLanguage.flagResId),
                    contentDescription = null,
                    modifier = Modifier.size(20.dp)
                )
                Text(
                    text = stringResource(id = selectedLanguage.labelResId),
                    fontSize = 16.sp,
                    color = MaterialTheme.colorScheme.onBackground
                )
                Icon(
                    imageVector = Icons.Default.KeyboardArrowDown,
                    contentDescription = "Select Language",
                    modifier = Modifier.size(20.dp),
                    tint = MaterialTheme.colorScheme.onPrimaryContainer,
                )
            }
        }

        // Lists every AppLanguage entry in declaration order and marks the current selection with
        // a check icon.
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false }
        ) {
            // 지원 언어 목록 표시
            AppLanguage.entries.forEach { lang ->
                val isSelected = lang == selectedLanguage
                // Choosing an item updates the local selection, closes the menu, then applies the
                // language through LanguageUtil. Picking the already selected language still calls
                // setAppLanguage again.
                DropdownMenuItem(
                    text = { Text(stringResource(id = lang.labelResId)) },
                    onClick = {
                        selectedLanguage = lang
                        expanded = false
                        LanguageUtil.setAppLanguage(context, lang.code)
                    },
                    modifier = Modifier
                        .padding(horizontal = 8.dp, vertical = 4.dp)
                        .background(MaterialTheme.colorScheme.primary),
                    trailingIcon = {
                        // 현재 선택된 언어 표시
                        if (isSelected) {
                            Icon(
                                imageVector = Icons.Default.Check,
                                contentDescription = null
                            )
                        }
                    },
                    colors = MenuDefaults.itemColors(
                        textColor = MaterialTheme.colorScheme.onSurface,
                        leadingIconColor = MaterialTheme.colorScheme.onTertiary
                    )
                )
            }
        }

        // 설정(백엔드) 화면 이동 버튼
        IconButton(
            onClick = {
                navController.navigate(NaviScreen.ServerSetting.route)
            },
            modifier = Modifier
                .size(25.dp)
        ) {
            // The button pushes ServerSetting without popping anything, so Back from settings
            // returns to whichever login screen opened it.
            Icon(
                imageVector = ImageVector.vectorResource(id = R.drawable.ic_user_setting),
                contentDescription = "Setting",
                tint = colorResource(R.color.text_color)
            )
        }
    }
}
