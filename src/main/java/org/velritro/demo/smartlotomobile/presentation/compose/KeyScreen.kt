/*
 * Renders a two-tab key-management screen, one tab for unique keys and one for the master key,
 * inside a horizontal pager, and also provides a card list for event logs. KeyManagementScreen
 * collects the view model's flows: tab index, master key, filtered lock points, unique keys,
 * search query, network state and renewing flag. It passes them down to UniqueKeyScreen or
 * MasterKeyScreen, and each of those lists lock points as KeyItem cards. The selected tab lives in
 * the view model: the pager scrolls to follow it, and a swipe writes the new page back through
 * selectTab, so the two stay in step. Card clicks go to UniqueKeyScreenClick or
 * MasterKeySelectAction along with the NavController, while a local flag shows LockHistoryDialog.
 */
package org.velritro.demo.smartlotomobile.presentation.compose

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import org.velritro.demo.CommonUtil
import org.velritro.demo.debug
import org.velritro.demo.domain.model.domain.EventLog
import org.velritro.demo.domain.model.domain.LockPoint
import org.velritro.demo.domain.model.domain.MasterKey
import org.velritro.demo.domain.model.domain.UniqueKey
import org.velritro.demo.smartlotomobile.R
import org.velritro.demo.smartlotomobile.data.LockControlCommand
import org.velritro.demo.smartlotomobile.features.data.LockState
import org.velritro.demo.smartlotomobile.presentation.viewmodel.KeyManagementViewModel
import org.velritro.demo.smartlotomobile.webview.WebViewParams

/**
 * Draws one lock-point card: the name, an optional control-status pill, a danger-level pill, a
 * "(code | serial)" line and, when a unique key is passed, that key's validity period.
 */
@Composable
fun KeyItem(
    lockPoint: LockPoint,
    onItemClicked: (LockPoint) -> Unit,
    key: UniqueKey? = null,
    masterKey: MasterKey? = null
) {
    debug("draw uniqueKey :$key")

    // lockColor is a color resource id, resolved with colorResource only when a status pill is
    // drawn. dangerColor is an already-resolved Color. Both are vals, so every branch below must
    // assign each exactly once.
    val lockColor: Int
    // Only the digits of dangerLevel are matched. For example, "Level 1" filters to "1" and shows
    // red. "12", or a level with no digits at all (which filters to an empty string), falls
    // through to gray.
    val dangerColor: Color

    // Danger Level
    when (lockPoint.dangerLevel.filter(Char::isDigit)) {
        "1" -> {
            dangerColor = colorResource(id = R.color.colorRed)
        }
        "2" -> {
            dangerColor = colorResource(id = R.color.colorOrange)
        }
        "3" -> {
            dangerColor = colorResource(id = R.color.colorGreen)
        }
        else -> {
            dangerColor = Color.Gray
        }
    }

    // Without a status, lockColor defaults to green and the status pill at the Row below is not
    // drawn at all.
    val lockPointStatus = lockPoint.lockPointStatus
    if(lockPointStatus != null) {
        val lockState = LockState.fromCode(lockPointStatus.controlStatus)
        debug("lockStatus : $lockState")
        debug("it.controlStatus : $lockPointStatus.controlStatus")
        // OPENED is the only state that maps to red. CLOSED and every other result of fromCode
        // show green.
        lockColor = when (lockState) {
            LockState.CLOSED -> {
                R.color.colorGreen
            }
            LockState.OPENED -> {
                R.color.colorRed
            }
            else -> {
                R.color.colorGreen
            }
        }
    } else {
        lockColor = R.color.colorGreen
    }

    // The whole card is one click target. clip comes before clickable, so the press ripple keeps
    // the rounded corners. padding comes after clickable, so the padded margin also counts as part
    // of the target.
    Column(modifier = Modifier
        .fillMaxWidth()
        .clip(RoundedCornerShape(8.dp))
        .clickable(onClick = {
            onItemClicked(lockPoint)
        })
        .padding(horizontal = 10.dp, vertical = 16.dp)
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 5.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            debug("lockPoint.displayLockPointCode ${lockPoint.displayLockPointCode}")

            // Weight 1f gives the name all width left over by the pills, which pushes the pills to
            // the row's right end. Long names wrap instead of squeezing the pills.
            Text(
                modifier = Modifier.weight(weight = 1f),
                text = lockPoint.lockPointName,
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
            )
            if(lockPointStatus != null) {
                Box(
                    modifier = Modifier
                        .padding(end = 5.dp)
                        .clip(RoundedCornerShape(20.dp))
                        .background(colorResource(id = lockColor)),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        modifier = Modifier.padding(horizontal = 10.dp),
                        text = lockPointStatus.controlStatusName,
                        color = MaterialTheme.colorScheme.background,
                        fontSize = 14.sp,
                        textAlign = TextAlign.Center,
                    )
                }
            }

            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(20.dp))
                    .background(dangerColor),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    modifier = Modifier.padding(horizontal = 10.dp),
                    text = lockPoint.dangerLevel,
                    color = MaterialTheme.colorScheme.background,
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center,
                )
            }
        }
        // Builds the second line from the code and serial. With code "A-01" and serial "SN9" it
        // reads "(A-01 | SN9)". A null or empty code drops the code and the separator, giving
        // "(SN9)".
        Text(
            modifier = Modifier.padding(horizontal = 5.dp),
            text = StringBuilder().apply {
                append("(")
                if (!lockPoint.displayLockPointCode.isNullOrEmpty()) {
                    append(lockPoint.displayLockPointCode)
                    append(" | ")
                }
                append(lockPoint.lockSerialNumber)
                append(")")
            }.toString(),
            color = MaterialTheme.colorScheme.onSurface,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
        )
        key?.let {
            Spacer(modifier = Modifier.height(16.dp))
            // take(16) keeps at most the first 16 characters of each timestamp string, and shorter
            // strings are kept whole. The block appears only for cards that received a unique key.
            Text(
                text = "${it.createdAt.take(16)} ~ ${it.expiredAt.take(16)}",
                modifier = Modifier.padding(horizontal = 10.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontSize = 12.sp
            )
        }
    }
}

/**
 * Draws one event-log card. The first text holds the lock point name, the command description, a
 * line break and "(code | serial)". The second text holds the event time formatted by CommonUtil.
 * The whole card reports clicks with its EventLog.
 */
@Composable
fun LogItem(eventLog: EventLog, onItemClicked: (EventLog) -> Unit) {
    debug("eventLog :$eventLog")
    debug("${eventLog.lockPointName} (${eventLog.customerLockPointCode})")
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .clickable(onClick = {
                onItemClicked(eventLog)
            })
            .padding(horizontal = 20.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        val displayFormat =
            StringBuilder().apply {
                append(eventLog.lockPointName)
                append(" ")
                // When fromCode finds no command, the safe call and orEmpty append nothing. The
                // first line is then just the name followed by a trailing space.
                append(LockControlCommand.fromCode(eventLog.status)?.description.orEmpty())
                append("\n")
                append("(")
                if (!eventLog.customerLockPointCode.isNullOrEmpty()) {
                    append(eventLog.customerLockPointCode)
                    append(" | ")
                }
                append(eventLog.serialNumber)
                append(")")
            }.toString()
        Text(
            text = displayFormat,
            color = MaterialTheme.colorScheme.onSurface,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
        )
        Text(
            text = CommonUtil.formatDateTimeWithPatterns(eventLog.eventAt),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontSize = 12.sp
        )
    }
}

/**
 * Shows the unique-key tab: a search field over a list of every lock point passed in. Each lock
 * point is matched to unique keys by lockPointId.
 */
@Composable
fun UniqueKeyScreen(
    navController: NavController,
    lockPointList: List<LockPoint>,
    uniqueKeyList: List<UniqueKey>,
    searchQuery: String,
    onSearchQueryChange: (String) -> Unit
) {
    Column(
        modifier = Modifier.fillMaxSize()
    ) {
        // The query is hoisted. The field only displays searchQuery and reports edits upward, so
        // any filtering happens wherever the caller builds lockPointList.
        BasicTextField(
            value = searchQuery,
            onValueChange = onSearchQueryChange,
            placeholderText = stringResource(R.string.key_search),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Uri),
            imageVector = Icons.Default.Search
        )
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = 10.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // Each row runs two linear searches over uniqueKeyList. The first key with a matching
            // lockPointId supplies the displayed period. The first matching key that also has a
            // non-empty path goes to the click handler. So a card can show a period while its
            // handler receives null. Rows have no stable key, so row identity follows list
            // position.
            itemsIndexed(lockPointList) { _, lockPoint ->
                KeyItem(
                    lockPoint = lockPoint,
                    key = uniqueKeyList.find { it.lockPointId == lockPoint.lockPointId },
                    onItemClicked = UniqueKeyScreenClick(
                        uniqueKeyList.find { it.lockPointId == lockPoint.lockPointId && it.path.isNotEmpty() }, lockPoint, navController
                    )
                )
            }
        }
    }
}

/**
 * Shows event logs on the surface color. An empty list gives a centered message instead of the
 * list.
 */
@Composable
fun LogEventScreen(logList: List<EventLog>) {

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.surface)
    ) {
        if (logList.isEmpty()) {
            Box(modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
                contentAlignment = Alignment.Center,
            )
            {
                Text(
                    text = stringResource(R.string.log_list_empty),
                    color = MaterialTheme.colorScheme.onSurface,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodyLarge
                )
            }
        } else {
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 10.dp)
            ) {
                // Log rows get an empty click handler, so tapping one only shows the ripple.
                itemsIndexed(logList) { _, eventLog ->
                    LogItem(eventLog = eventLog, onItemClicked = { })
                }
            }
        }
    }
}

/**
 * Shows the master-key tab: a header with the key's validity period, a search row with a renew
 * control, and every lock point as a card. Tapping a card acts through the master key.
 */
@Composable
fun MasterKeyScreen(
    isNetworkConnect: Boolean,
    key: MasterKey?,
    navController: NavController,
    lockPointList: List<LockPoint>,
    searchQuery: String,
    onSearchQueryChange: (String) -> Unit,
    onRenewClick: () -> Unit,
    isRenewing: Boolean // 재발급 진행 상태를 받음 (true: 재발급 중, false: 재발급 완료)
) {
    Column(
        modifier = Modifier
            .fillMaxSize(),
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.inverseSurface)
                .padding(
                    horizontal = 20.dp,
                    vertical = 16.dp
                )
        ) {
            Text(
                text = stringResource(R.string.master_key_info),
                color = MaterialTheme.colorScheme.onTertiary,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
            )
            Spacer(modifier = Modifier.height(8.dp))
            key?.let {
                // The period appears only for a key whose keyId is neither null nor empty and
                // whose path is not empty. A null key, or one missing either field, leaves just
                // the header title.
                if (!it.keyId.isNullOrEmpty() && it.path.isNotEmpty()) {
                    debug("masterKey keyId: ${it.keyId}")
                    debug("masterKey createdAt: ${it.createdAt}")
                    debug("masterKey expiredAt: ${it.expiredAt}")
                    Text(
                        text = "${it.createdAt.take(16)} ~ ${it.expiredAt.take(16)}",
                        color = MaterialTheme.colorScheme.onTertiary,
                        fontSize = 14.sp
                    )
                }
            }
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 24.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            BasicTextField(
                value = searchQuery,
                onValueChange = onSearchQueryChange,
                placeholderText = stringResource(R.string.key_search),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Uri),
                imageVector = Icons.Default.Search,
                modifier = Modifier.weight(1f)
            )

            // 무한 루프로 360도 회전하는 애니메이션 설정
            val infiniteTransition = rememberInfiniteTransition(label = "renew_progress_rotation")
            // rotation runs linearly from 0 to 360 degrees every 1000 ms and restarts at 0, so the
            // spin never reverses. It is created on every composition of the row, whatever the
            // network or renew state.
            val rotation by infiniteTransition.animateFloat(
                initialValue = 0f,
                targetValue = 360f,
                animationSpec = infiniteRepeatable(
                    animation = tween(
                        durationMillis = 1000,
                        easing = LinearEasing
                    ),
                    repeatMode = RepeatMode.Restart
                ),
                label = "rotation_animation"
            )

            // When offline, neither the renew icon nor the progress indicator is drawn, even while
            // isRenewing is true.
            if (isNetworkConnect) {
                // 재발급 아이콘: isRenewing false일때만 표시
                AnimatedVisibility(
                    visible = !isRenewing,
                    label = "icon_visibility"
                ) {
                    Image(
                        painter = painterResource(R.drawable.icon_renew),
                        contentDescription = "Renew Icon",
                        modifier = Modifier
                            .padding(start = 8.dp)
                            .clickable(
                                enabled = isNetworkConnect,
                                onClick = onRenewClick
                            )
                    )
                }

                AnimatedVisibility(
                    visible = isRenewing,
                    label = "progress_visibility"
                ) {
                    // The indicator gets the extra rotate from the infinite transition on top of
                    // its own indeterminate animation.
                    CircularProgressIndicator(
                        modifier = Modifier
                            .size(24.dp)
                            .padding(start = 8.dp)
                            .rotate(rotation),
                        color = MaterialTheme.colorScheme.inverseSurface.invertColor(),
                        strokeWidth = 2.dp
                    )
                }
            }
        }
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = 10.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            itemsIndexed(lockPointList) { _, lockPoint ->
                KeyItem(
                    lockPoint = lockPoint,
                    masterKey = key,
                    onItemClicked = { key?.let { MasterKeySelectAction(it, lockPoint, navController).invoke(lockPoint) } },
                )
            }

        }
    }

}

/**
 * Hosts both key tabs under a top bar titled with the task name, plus a button that opens the lock
 * history dialog. The view model owns the tab, search and renew state, and this function only
 * collects it and forwards events.
 */
@Composable
fun KeyManagementScreen(
    navController: NavController,
    keyType: String,
    taskId: Long,
    model: KeyManagementViewModel = hiltViewModel()
) {
    debug("KeyManagementScreen !")
    // Keyed on Unit, so it runs once on entering composition: first fetchItems, then the tab
    // chosen by keyType. A keyType matching neither constant leaves the view model's current tab
    // alone.
    LaunchedEffect(Unit) {
        model.fetchItems()
        if (keyType == WebViewParams.U_KEY) {
            model.selectTab(0)
        } else if (keyType == WebViewParams.M_KEY) {
            model.selectTab(1)
        }
    }
    val selectedTabIndex by model.selectedTabIndex.collectAsStateWithLifecycle()
    val masterKey by model.currentMasterKey.collectAsStateWithLifecycle()
    val lockPoints by model.lockPointFiltered.collectAsStateWithLifecycle()
    val uniqueKeys by model.allUniqueKeys.collectAsStateWithLifecycle()
    val searchQuery by model.searchQuery.collectAsStateWithLifecycle()
    val isNetworkConnected by model.isNetworkConnected.collectAsStateWithLifecycle()

    // The initial page is read only on first creation, and later tab changes reach the pager
    // through the effect below. The page count of 2 matches the pages 0 and 1 handled in the
    // pager's when.
    val pagerState = rememberPagerState(
        initialPage = selectedTabIndex,
        initialPageOffsetFraction = 0f
    ) { 2 }


    // Local UI state that survives recomposition but not leaving the screen. It is set by the
    // control-list button and cleared on dismiss.
    var showLockHistoryDialog by remember { mutableStateOf(false) }

    val isRenewing by model.isRenewing.collectAsState()

    var taskName by remember { mutableStateOf("") } // 초기값

    // Keyed on taskId, so the name is fetched again if the id changes. Until it returns, the top
    // bar shows the empty initial title.
    LaunchedEffect(taskId) {
        taskName = model.getCurrentTaskName(taskId) // 최신 데이터 가져오기
    }

    /**
     * Pager State 관련 코드
     */
    LaunchedEffect(selectedTabIndex) {
        // When a tap changes the index, the pager animates to match. For example, tapping the
        // master tab calls selectTab(1), selectedTabIndex becomes 1, and the pager scrolls to page
        // 1.
        pagerState.animateScrollToPage(selectedTabIndex)
    }

    // Writes swipes back to the view model. The inequality guard stops an echo: after a tap-driven
    // scroll, currentPage already equals selectedTabIndex, so selectTab is not called a second
    // time.
    LaunchedEffect(pagerState.currentPage) {
        if (selectedTabIndex != pagerState.currentPage) {
            model.selectTab(pagerState.currentPage)
        }
    }

    // The dialog is drawn while the flag is true. Its dismiss callback clears the flag, which
    // removes it on the next recomposition.
    if (showLockHistoryDialog) {
        LockHistoryDialog(onDismissRequest = { showLockHistoryDialog = false })
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
    ) {
        TopBar(
            title = taskName,
            backClick = {
                navController.popBackStack()
            }
        )

        Spacer(modifier = Modifier.height(24.dp))

        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 24.dp)
                .background(MaterialTheme.colorScheme.background)
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(50.dp),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.Top,
            ) {

                TabButton(
                    text = stringResource(R.string.unique_key),
                    selected = selectedTabIndex == 0,
                    onClick = {
                        model.selectTab(0)
                    },
                    modifier = Modifier.weight(1f)
                )
                // While masterKey is null the tab is dimmed and ignores taps. For null, the
                // reference check !== gives the same result as !=.
                TabButton(
                    text = stringResource(R.string.master_key),
                    selected = selectedTabIndex == 1,
                    enabled = masterKey !== null,
                    onClick = {
                        model.selectTab(1)
                    },
                    modifier = Modifier.weight(1f)
                )

            }

            // Page content lives on the surface color. The selected TabButton uses the same color,
            // so the active tab appears joined to its page.
            HorizontalPager(
                modifier = Modifier
                    .fillMaxSize()
                    .weight(1f)
                    .background(MaterialTheme.colorScheme.surface)
                    .weight(1f)
                    .padding(
                        horizontal = 10.dp,
                    )
                    .padding(
                        top = 16.dp,
                        bottom = 24.dp,
                    ),
                state = pagerState
            ) { page ->
                when (page) {
                    // Both pages receive the same lockPoints and searchQuery, so a query typed on
                    // one tab also filters the other.
                    0 -> {
                        UniqueKeyScreen(
                            navController = navController,
                            lockPointList = lockPoints,
                            uniqueKeyList = uniqueKeys,
                            searchQuery = searchQuery,
                            onSearchQueryChange = model::updateSearchQuery
                        )
                    }
                    // Both search callbacks forward to updateSearchQuery. Renew taps go to
                    // performRenew, and the spinner follows isRenewing as collected above.
                    1 -> {
                        MasterKeyScreen(
                            isNetworkConnect = isNetworkConnected,
                            key = masterKey,
                            navController = navController,
                            lockPointList = lockPoints,
                            searchQuery = searchQuery,
                            onSearchQueryChange = { query -> model.updateSearchQuery(query) },
                            onRenewClick = {
                                model.performRenew()
                            },
                            isRenewing = isRenewing
                        )
                    }
                }
            }

            Spacer(modifier = Modifier.height(24.dp))

            // Always enabled. It only raises the local flag, and the dialog itself is drawn before
            // this Column.
            BaseActionButton(
                text = stringResource(id = R.string.control_list),
                contentColor = MaterialTheme.colorScheme.background,
                containerColor = MaterialTheme.colorScheme.primaryContainer,
                enabled = true,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 24.dp),
                onClick = {
                    showLockHistoryDialog = true
                },
            )
        }
    }
}

/**
 * Draws one tab header with rounded top corners. Selected tabs use the surface background with
 * primaryContainer text. Unselected tabs use surfaceVariant with onTertiary text and a 1 dp bottom
 * padding. A disabled tab is drawn at half alpha.
 */
@Composable
fun TabButton(
    text: String,
    selected: Boolean,
    enabled: Boolean = true,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Disabling only guards inside the lambda, so a disabled tab still shows a press ripple while
    // its onClick is skipped. Because clickable comes before clip, that ripple is not clipped to
    // the rounded corners.
    Column (
        modifier = modifier
            .clickable(onClick = {
                if (enabled) onClick()
            })
            .fillMaxSize()
            .alpha(
                alpha = if (enabled) 1.0f else 0.5f
            )
            .clip(
                shape = RoundedCornerShape(
                    topStart = 6.dp,
                    topEnd = 6.dp,
                    bottomEnd = 0.dp,
                    bottomStart = 0.dp
                )
            )
            .background(
                color = if (selected)
                    MaterialTheme.colorScheme.surface
                else
                    MaterialTheme.colorScheme.surfaceVariant
            ),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            modifier = Modifier.padding(
                bottom = if (selected) 0.dp else 1.dp,
            ),
            text = text,
            color = if (selected)
                MaterialTheme.colorScheme.primaryContainer
            else
                MaterialTheme.colorScheme.onTertiary,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
