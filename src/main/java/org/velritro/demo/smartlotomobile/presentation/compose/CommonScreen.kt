/*
 * Holds the navigation graph and the shared UI pieces used by the screens: top bars with a bottom
 * divider, an action button, a bordered text field, a dialog, and two extension helpers.
 * AppNavHost maps each NaviScreen route to its screen. For the key-list and lock-control routes,
 * it also reads values from the back stack entry's arguments and parses them before passing them
 * on. BaseActionButton relies on Color.invertColor to colour its loading spinner.
 * Context.findActivity walks the ContextWrapper chain to reach the hosting Activity.
 */
package org.velritro.demo.smartlotomobile.presentation.compose

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ExitToApp
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import org.velritro.demo.debug
import org.velritro.demo.smartlotomobile.data.LockControlFeatures
import org.velritro.demo.smartlotomobile.effect.NaviScreen
import org.velritro.demo.SharedPreferencesUtil
import org.velritro.demo.smartlotomobile.R
import org.velritro.demo.smartlotomobile.effect.NaviRoutes
import org.velritro.demo.smartlotomobile.webview.WebViewParams

/**
 * Registers one destination per route inside the NavHost builder. The screen shown first is the
 * one whose route equals startDestination.route, so that route must be one of the routes
 * registered below.
 */
@Composable
fun AppNavHost(
    navController: NavHostController,
    modifier: Modifier = Modifier,
    startDestination: NaviScreen,
) {
    NavHost(
        navController = navController,
        startDestination = startDestination.route,
        modifier = modifier,
    ) {
        // This runs in the graph builder lambda. It logs when the graph is built, not when a route
        // is visited; the same holds for the log before the LockControl destination.
        debug("startDestination : $startDestination")
        composable(NaviScreen.OnlineLogin.route) {
            LoginScreen(
                navController
            )
        }
        composable(NaviScreen.OfflineLogin.route) {
            OfflineLoginScreen(
                navController
            )
        }
        composable(NaviScreen.TaskRoute.route) {
            debug("composable TaskListScreen!!")
            TaskListScreen(
                navController
            )
        }
        // 서버 설정 화면
        composable(NaviScreen.ServerSetting.route) {
            ServerConnectScreen(
                navController
            )
        }
        composable(NaviScreen.WebView.route) {

            // The base URL is rebuilt from the stored server settings each time this destination
            // composes. Values saved on the server settings screen are therefore picked up the
            // next time WebView is shown.
            WebViewScreen(
                navController = navController,
                initialUrl = SharedPreferencesUtil.buildAppBaseUrl(
                    SharedPreferencesUtil.loadServerSettings() // 실제 설정값을 읽어서 넘겨줌
                ),
                onWebViewReady = {  }
            )
        }
        // KeyListRoute
        composable(
            route = NaviScreen.KeyListRoute.route,
            arguments = listOf(
                navArgument(NaviRoutes.PARAM_KEY_TYPE) { type = NavType.StringType; defaultValue = WebViewParams.U_KEY },
                navArgument(NaviRoutes.PARAM_TASK_ID) { type = NavType.StringType; nullable = true; defaultValue = null }

            )
        ) { backStackEntry ->
            val keyType = backStackEntry.arguments?.getString(NaviRoutes.PARAM_KEY_TYPE)
            // The task ID arrives as a string with a null default, so a missing value reaches the
            // check below as null. A present but non-numeric value makes toLong throw
            // NumberFormatException. The key type falls back to WebViewParams.U_KEY when the route
            // omits it.
            val taskIdString = backStackEntry.arguments?.getString(NaviRoutes.PARAM_TASK_ID)

            if (taskIdString != null) {
                KeyManagementScreen(
                    navController = navController,
                    keyType = keyType!!, // !! 를 사용하여 NPE 허용
                    taskId = taskIdString.toLong()
                )
            } else {
                // With no task ID, the destination still opens but shows only this error text; no
                // navigation back happens.
                Text("오류: task ID가 누락되었습니다.")
            }
        }
        // Runs at graph build time, so it records the route pattern itself rather than any actual
        // argument values.
        debug(" NaviScreen.LockControl.route : ${NaviScreen.LockControl.route}")

        composable(
            route = NaviScreen.LockControl.route,
            arguments = listOf(
                navArgument(NaviRoutes.PARAM_LOCK_POINT_ID) { type = NavType.LongType },
                navArgument(NaviRoutes.PARAM_AVAILABLE_CONTROLS) { type = NavType.StringType }
            )
        ) { backStackEntry ->
            debug("backStackEntry arguments: ${backStackEntry.arguments}")

            // 인자 추출
            val lockPointId = backStackEntry.arguments?.getLong(NaviRoutes.PARAM_LOCK_POINT_ID)

            // The controls arrive as one comma-separated string and are turned into an array
            // below. When the string is null or blank, every LockControlFeatures entry's code is
            // used instead, so the screen gets all controls.
            val availableControlsString =
                backStackEntry.arguments?.getString(NaviRoutes.PARAM_AVAILABLE_CONTROLS)

            debug("availableControlsString : $availableControlsString")

            // 콤마로 구분된 문자열을 배열로 파싱합니다.
            val controlsArray = if (availableControlsString.isNullOrBlank()) {
                // 데이터가 없을 경우 전체 기능 코드를 기본값으로 사용
                LockControlFeatures.entries.map { it.code }
                    .toTypedArray()
            } else {
                // Entries are split on commas and blank pieces are dropped, but they are not
                // trimmed. For example, "A,,B" gives ["A","B"], while "A, B" gives ["A"," B"] with
                // the leading space kept.
                availableControlsString
                    .split(",")
                    .filter { it.isNotBlank() } // 빈 문자열 제거
                    .toTypedArray()
            }

            // getLong returns a primitive long, so lockPointId is null only when the arguments
            // bundle itself is null.
            if (lockPointId != null) {
                LockControlScreen(
                    navController = navController,
                    lockPointId = lockPointId,
                    availableControlsArray = controlsArray
                )
            } else {
                Text("오류: lockPoint ID가 누락되었습니다.")
            }
        }
    }
}

/**
 * Draws a 63dp bar with a back arrow on the left and a single-line centred title. A 1dp divider is
 * painted along the bottom edge in the theme's outlineVariant colour.
 */
@Composable
fun TopBar(title: String, backClick: () -> Unit) {
    // 하단 테두리 색상을 Theme 색상으로 통일 (outlineVariant)
    val lineColor = MaterialTheme.colorScheme.outlineVariant

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(63.dp)
            // drawBehind로 직사각형 하단 테두리 그리기
            .drawBehind {
                // The line is centred half a stroke above the bottom so the whole stroke stays
                // inside the bar. For example, at density 2 the stroke is 2px; with a height of
                // 126px, y is 125, covering pixels 124 to 126.
                val strokeWidth = 1.dp.toPx()
                // 테두리를 하단 경계선에 가깝게 두기 위해 위치 조정
                val y = size.height - (strokeWidth / 2)

                drawLine(
                    color = lineColor,
                    start = Offset(0f, y),
                    end = Offset(size.width, y),
                    strokeWidth = strokeWidth,
                    cap = StrokeCap.Square // 시작점/끝점을 정사각형으로 설정
                )
            }
    ) {
        // 뒤로가기 버튼 - 왼쪽 배치
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.CenterStart)
                .padding(start = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // 왼쪽 화살표

            Icon(
                imageVector = Icons.AutoMirrored.Filled.KeyboardArrowLeft,
                contentDescription = "뒤로가기",
                modifier = Modifier
                    .size(24.dp)
                    .clickable { backClick() },
                tint = MaterialTheme.colorScheme.onTertiaryContainer
            )
        }

        // The title is laid over the arrow row in the same Box. Equal 40dp padding on both sides
        // keeps the title centred across the full width and clear of the arrow. Text that does not
        // fit on one line is cut off.
        Text(
            text = title,
            modifier = Modifier
                .fillMaxWidth()
                // 왼쪽 버튼(24dp) + 패딩(16dp) 만큼 양쪽을 띄워서 중앙 정렬
                .padding(horizontal = 24.dp + 16.dp),
            color = MaterialTheme.colorScheme.onTertiaryContainer,
            fontSize = 16.sp,
            textAlign = TextAlign.Center, // 텍스트 자체 중앙 정렬
            maxLines = 1
        )

    }
}

/**
 * Same 63dp bar and divider as TopBar, but it holds only a logout icon button at the top-right
 * corner, which calls onClick.
 */
@Composable
fun LogoutTopBar(onClick: () -> Unit) {
    // 하단 테두리 색상을 Theme 색상으로 통일 (outlineVariant)
    val lineColor = MaterialTheme.colorScheme.outlineVariant

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(63.dp)
            // drawBehind로 직사각형 하단 테두리 그리기
            .drawBehind {
                val strokeWidth = 1.dp.toPx()
                // 테두리를 하단 경계선에 가깝게 두기 위해 위치 조정
                val y = size.height - (strokeWidth / 2)

                drawLine(
                    color = lineColor,
                    start = Offset(0f, y),
                    end = Offset(size.width, y),
                    strokeWidth = strokeWidth,
                    cap = StrokeCap.Square // 시작점/끝점을 정사각형으로 설정
                )
            }
    ) {
        // TopEnd alignment plus 16dp padding places the button inside the bar's right edge rather
        // than flush with it.
        IconButton(
            onClick = onClick,
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(16.dp),
            content = {
                Icon(
                    Icons.AutoMirrored.Filled.ExitToApp,
                    contentDescription = "로그아웃",
                    tint = MaterialTheme.colorScheme.onTertiaryContainer
                )
            }
        )
    }
}

/**
 * @param verticalPadding Button 내부 텍스트 상하 여백 (기본값 15.dp)
 */
@Composable
fun BaseActionButton(
    text: String,
    contentColor: Color,
    containerColor: Color,
    borderColor: Color = Color.Transparent,
    enabled: Boolean = true,
    isLoading: Boolean = false,
    modifier: Modifier = Modifier,
    verticalPadding: Dp = 15.dp,
    onClick: () -> Unit
) {
    // The default transparent border colour yields a zero-width stroke; any other colour gives a
    // 1dp outline.
    val borderStroke = if (borderColor == Color.Transparent) {
        BorderStroke(0.dp, Color.Transparent)
    } else {
        BorderStroke(1.dp, borderColor)
    }

    // The spinner is drawn in the inverse of the container colour so it contrasts with the button
    // fill. For example, a container of (0.2, 0.4, 1.0) gives (0.8, 0.6, 0.0), at full opacity.
    val invertedColor = containerColor.invertColor()

    val shape = RoundedCornerShape(10.dp)

    // When disabled, both fill and text keep their colours at half alpha. Height comes from the
    // vertical content padding, 15dp above and below by default.
    OutlinedButton(
        onClick = onClick,
        enabled = enabled,
        shape = shape,
        colors = ButtonDefaults.outlinedButtonColors(
            containerColor = containerColor,
            contentColor = contentColor,
            disabledContainerColor = containerColor.copy(alpha = 0.5f),
            disabledContentColor = contentColor.copy(alpha = 0.5f),
        ),
        modifier = modifier,
        border = borderStroke,
        // contentPadding으로 상하 여백을 조절해 높이를 확보합니다.
        contentPadding = PaddingValues(vertical = verticalPadding)
    ) {
        // isLoading only swaps the label for a spinner; clicks are still delivered unless enabled
        // is false.
        if (isLoading) {
            CircularProgressIndicator(
                modifier = Modifier.size(24.dp),
                color = invertedColor
            )
        } else {
            Text(
                text = text,
                fontSize = 18.sp,
                fontWeight = FontWeight.SemiBold,
            )
        }
    }
}
/**
 * 테두리가 포함된 공통 텍스트 필드 Compose 함수
 *
 * @param value 현재 입력 문자열
 * @param onValueChange 텍스트 변경 콜백
 * @param placeholderText 힌트 문구
 * @param modifier 외부 Modifier
 * @param keyboardOptions 키보드 옵션
 * @param visualTransformation 비밀번호 처리 등에 사용
 * @param imageVector 오른쪽 아이콘 (예: 검색 아이콘)
 * @param enabled 활성화 여부
 */
@Composable
fun BasicTextField(
    value: String,
    onValueChange: (String) -> Unit,
    placeholderText: String,
    modifier: Modifier = Modifier,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    imageVector: ImageVector? = null,
    enabled: Boolean = true,
) {
    // The field has a fixed 44dp height and single-line input, with an 8dp rounded border and
    // background sharing one shape.
    val fieldHeight = 44.dp
    val fieldShape = RoundedCornerShape(8.dp)
    val fieldBackground = MaterialTheme.colorScheme.background

    // The fully qualified name is needed because this function is itself named BasicTextField; an
    // unqualified call would recurse into it.
    androidx.compose.foundation.text.BasicTextField(
        value = value,
        onValueChange = onValueChange,
        enabled = enabled,
        textStyle = TextStyle(
            color = MaterialTheme.colorScheme.onPrimaryContainer, // 기본 텍스트 색상
            fontSize = 16.sp
        ),
        keyboardOptions = keyboardOptions,
        singleLine = true,
        visualTransformation = visualTransformation,
        cursorBrush = SolidColor(Color.Black),

        // 테두리, 배경, 전체 Modifier 결합
        modifier = modifier
            .fillMaxWidth()
            .height(fieldHeight) // 일정한 높이 확보
            .border(
                width = 1.dp,
                color = MaterialTheme.colorScheme.outlineVariant,
                shape = fieldShape
            )
            .background(color = fieldBackground, shape = fieldShape),
        decorationBox = { innerTextField ->
            Row(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 16.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // 텍스트/힌트 문구 영역
                Box(
                    modifier = Modifier,
                    contentAlignment = Alignment.TopStart
                ) {
                    // The hint shows only while value is empty. It sits in the same Box beneath
                    // innerTextField, so the cursor appears at the hint's start.
                    if (value.isEmpty()) {
                        Text(
                            text = placeholderText,
                            color = Color.Gray, // 힌트 문구 색상
                            fontSize = 16.sp
                        )
                    }
                    innerTextField() // 내부 텍스트 필드 (입력되는 글자가 여기에 들어감)
                }

                // 오른쪽 아이콘
                if (imageVector != null) {
                    // The trailing icon is shown only when imageVector is non-null. It has no
                    // click handler, so it is decorative.
                    Icon(
                        imageVector = imageVector,
                        contentDescription = "검색 아이콘",
                        tint = Color.Gray
                    )
                }
            }
        },
    )
}


/**
 * Wraps AlertDialog with a title row and a close icon. Tapping outside, the close icon and the
 * cancel button all call onDismissRequest. The confirm button appears only when confirmButton is
 * non-null, and clicking it does not dismiss the dialog by itself.
 */
@Composable
fun BaseAlertDialogShape(
    title: String,
    onDismissRequest: () -> Unit,
    content: @Composable () -> Unit,
    confirmButton: (() -> Unit)? = null
) {
    debug("CustomDialog !")
    // The 16dp outer padding is applied to the dialog modifier, keeping it away from the screen
    // edges.
    AlertDialog(
        onDismissRequest = onDismissRequest,
        dismissButton = {
            OutlinedButton(onClick = onDismissRequest) { Text(stringResource(R.string.button_cancel)) }
        },
        confirmButton = {
            confirmButton?.let { OutlinedButton(onClick = it) { Text(stringResource(R.string.button_confirm)) } }
        },
        title = {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Text(
                    text = title,
                    style = MaterialTheme.typography.titleMedium
                )
                IconButton(
                    onClick = onDismissRequest,
                    content = {
                        Icon(Icons.Default.Close, contentDescription = "닫기")
                    }
                )
            }
        },
        text = content,
        shape = RoundedCornerShape(8.dp), // 둥근 모서리 적용
        modifier = Modifier.padding(16.dp) // 바깥쪽 여백
    )
}


// Context 확장 함수: ContextWrapper를 따라가며 Activity를 찾음
fun Context.findActivity(): Activity? {
    // Unwraps base contexts one level at a time, checking for Activity first because an Activity
    // is itself a ContextWrapper. The result is null when the chain ends at a context that is
    // neither, such as a non-wrapper base context.
    var context = this
    while (context is ContextWrapper) {
        if (context is Activity) return context
        context = context.baseContext
    }
    return null
}

// 색상 반전 계산 함수
fun Color.invertColor(): Color = Color(1f - this.red, 1f - this.green, 1f - this.blue)
