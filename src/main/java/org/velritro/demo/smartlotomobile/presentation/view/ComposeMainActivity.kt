/*
 * Hosts the app's Compose UI behind a splash screen, asks for runtime permissions and picks the
 * login route from the network state at launch. onCreate installs the splash, reads any lock point
 * id from the launching intent, starts a background collector that uploads event logs on
 * connectivity, applies the saved language and then sets the content. onNewIntent writes into the
 * same Compose-observed id state, so later intents reach the UI without a new activity.
 * onConfigurationChanged turns the night-mode bits into a theme event for the web view layer.
 */
package org.velritro.demo.smartlotomobile.presentation.view

import android.Manifest
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.webkit.WebView
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.lifecycleScope
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.velritro.demo.LanguageUtil
import org.velritro.demo.LockControlUseCase
import org.velritro.demo.NetworkManager
import org.velritro.demo.debug
import org.velritro.demo.smartlotomobile.effect.NaviScreen
import org.velritro.demo.smartlotomobile.presentation.compose.AppNavHost
import org.velritro.demo.smartlotomobile.presentation.theme.SmartLotoTheme
import org.velritro.demo.smartlotomobile.util.ThemeEventBus
import org.velritro.demo.smartlotomobile.webview.WebViewParamThemeMode

@AndroidEntryPoint
class ComposeMainActivity : Hilt_ComposeMainActivity() {

    /**
     * Intent keys and actions shared with senders; EXTRA_LOCK_POINT_ID must be put as a Long,
     * because readLockPointId reads it with getLongExtra.
     */
    companion object {
        const val EXTRA_LOCK_POINT_ID = "extra_lock_point_id"
        const val EXTRA_KEY_TYPE = "extra_key_type"
        const val ACTION_MOVE_LOCK_CONTROL = "org.velritro.demo.ACTION_MOVE_LOCK_CONTROL"
        const val ACTION_LOGOUT = "org.velritro.demo.ACTION_LOGOUT"
        const val ACTION_MOVE_KEY_LIST = "org.velritro.demo.ACTION_MOVE_KEY_LIST"
    }

    @Inject
    lateinit var lockControlUseCase: LockControlUseCase

    @Inject
    lateinit var themeEventBus: ThemeEventBus

    @Inject
    lateinit var networkManager: NetworkManager

    private var webViewInstance: WebView? = null
    /**
     * Held in Compose state so composables reading it recompose when onNewIntent changes it; stays
     * null until an intent carries the extra.
     */
    private var receivedLockPointId by mutableStateOf<String?>(null)
    private var receivedKeyType by mutableStateOf<String?>(null)

    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // 스플래시 스크린 설치
        val splashScreen = installSplashScreen()
        // Read before setContent so the first composition already sees the id.
        readLockPointId(intent)
        // The collector runs in lifecycleScope, so it is started once per activity creation and
        // cancelled when the activity is destroyed.
        observeNetworkConnectivityForLogUpload()

        // Splash 종료 시점 제어
        var keepSplashOn = true
        
        // 스플래시 지연 (예: 2초)
        lifecycleScope.launch {
            delay(2_000)
            keepSplashOn = false
        }

        // 저장된 언어 설정이 있다면 앱 전체에 적용
        val savedLanguage = LanguageUtil.getCurrentAppLanguageCode()
        val systemLanguage = LanguageUtil.getSystemLanguageCode(this)
        // Only overrides the locale when the stored code differs from the system one, e.g. saved
        // "en" on a Korean system.
        if (savedLanguage != systemLanguage) {
            LanguageUtil.setAppLanguage(this, savedLanguage)
        }
        
        // 스플래시 종료 조건 설정
        splashScreen.setKeepOnScreenCondition { keepSplashOn }

        setContent {
            val navController = rememberNavController()

            val permissionDeniedDialog = remember { mutableStateOf(false) }
            val context = LocalContext.current

            // remember keeps one array across recompositions so the effect gets a stable list; an
            // API 33 device asks for 4 permissions (location, BT scan, BT connect, notifications),
            // an API 30 device only for location.
            val permissions = remember {
                val list = mutableListOf(
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    list += Manifest.permission.BLUETOOTH_SCAN
                    list += Manifest.permission.BLUETOOTH_CONNECT
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    list += Manifest.permission.POST_NOTIFICATIONS
                }
                list.toTypedArray()
            }

            val permissionLauncher = rememberLauncherForActivityResult(
                contract = ActivityResultContracts.RequestMultiplePermissions()
            ) { result ->
                val denied = result.entries.filter { !it.value }.map { it.key }
                if (denied.isEmpty()) debug("Permissions", "모든 필수 권한 허용됨")
                else debug("Permissions", "일부 권한이 거부됨")
            }

// permissions 상태를 effect가 처리하도록 위임
            LaunchedEffect(Unit) {
                // Keyed on Unit, so the request runs once when the content enters composition and
                // is not repeated on recomposition.
                requestPermissionsEffect(
                    permissions = permissions,
                    launcher = permissionLauncher,
                    context = context,
                    activity = this@ComposeMainActivity,
                    showDeniedDialog = permissionDeniedDialog
                )
            }

            // The confirm button opens this app's system details page, built from a "package" URI,
            // where the user can grant permissions by hand.
            if (permissionDeniedDialog.value) {
                AlertDialog(
                    onDismissRequest = { permissionDeniedDialog.value = false },
                    confirmButton = {
                        TextButton(onClick = {
                            permissionDeniedDialog.value = false
                            // 앱 설정 화면으로 이동하여 권한을 직접 허용하도록 안내
                            val settingsIntent = Intent(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", context.packageName, null)
                            )
                            this@ComposeMainActivity.startActivity(settingsIntent)
                        }) {
                            Text("설정")
                        }
                    },
                    dismissButton = {
                        TextButton(onClick = { permissionDeniedDialog.value = false }) {
                            Text("취소")
                        }
                    },
                    title = {
                        Text("권한 필요")
                    },
                    text = {
                        Text("앱을 사용하려면 권한이 필요합니다. 설정에서 권한을 허용해 주세요.")
                    }
                )
            }

            val navBackStackEntry by navController.currentBackStackEntryAsState()

            // Decided from a single connectivity check at composition time, e.g. launching with no
            // network starts at OfflineLogin; later network changes do not re-route.
            val startDestination =
                if (networkManager.isCurrentlyConnected()) NaviScreen.OnlineLogin else NaviScreen.OfflineLogin

            SmartLotoTheme {
                // safeDrawingPadding keeps content out of system bars and cutouts, and imePadding
                // shrinks the area while the keyboard is open.
                Surface(
                    modifier = Modifier
                        .fillMaxSize()
                        .safeDrawingPadding()
                        .imePadding(),   // 키보드에 맞춰 패딩 추가
                    color = MaterialTheme.colorScheme.background
                ) {
                    AppNavHost(navController = rememberNavController(), startDestination = startDestination)
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A new intent sent to the existing instance updates the id state; getIntent() is not
        // replaced here.
        readLockPointId(intent)
    }

    // UsbReceiver가 넘긴 lockPointId
    private fun readLockPointId(intent: Intent) {
        // Written only when the extra exists; if it was stored as a non-Long type, getLongExtra
        // returns the -1 default and the state becomes "-1".
        if (intent.hasExtra(EXTRA_LOCK_POINT_ID)) {
            receivedLockPointId = intent.getLongExtra(EXTRA_LOCK_POINT_ID, -1L).toString()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // The mask keeps only the night bits: UI_MODE_NIGHT_YES maps to DARK, and NIGHT_NO or
        // UNDEFINED both map to LIGHT.
        val currentUiMode = newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK
        debug("ThemeCheck", "onConfigurationChanged: 새로운 야간 모드 = $currentUiMode")

        // The emit runs in a coroutine on the IO dispatcher, so the callback returns without
        // waiting for the theme bus.
        lifecycleScope.launch(Dispatchers.IO) {
            if (currentUiMode == Configuration.UI_MODE_NIGHT_YES) {
                themeEventBus.emitThemeChange(WebViewParamThemeMode.DARK)
            } else {
                themeEventBus.emitThemeChange(WebViewParamThemeMode.LIGHT)
            }
        }
    }

    private fun observeNetworkConnectivityForLogUpload() {
        lifecycleScope.launch(Dispatchers.IO) {
            // Each true value from the flow triggers an upload with a null argument, so every
            // reconnection reported by the flow starts another upload.
            networkManager.isConnected().collect { isConnected ->
                if (isConnected) {
                    // 인터넷 연결 복구 시 한 번만 전송 시도
                    lockControlUseCase.uploadEventLogs(null)
                }
            }
        }
    }

}

/**
 * Fills the given space with the colour (light grey by default) and centres the drawable at 200
 * dp.
 */
@Composable
fun CustomSplashScreen(
    modifier: Modifier = Modifier,
    color: Color = Color(0xFFF0F0F0),
    @DrawableRes imageResId: Int,
) {
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(color),
        contentAlignment = Alignment.Center
    ) {
        Image(
            painter = painterResource(id = imageResId),
            contentDescription = "App Splash Image",
            modifier = Modifier.size(200.dp)
        )
    }
}
