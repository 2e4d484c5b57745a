/*
 * Holds the state of a key management screen for the currently selected task. fetchItems loads the
 * task's unique keys, its current master key and its lock points, and refreshes lock point
 * statuses when the device is online. Two collectors started in init re-run filterKeys whenever
 * the search query settles or the lock point list changes. filterKeys keeps the lock points that
 * match the query and the selected tab's key rules, sorts them and publishes them to
 * lockPointFiltered. Keys and the master key must be loaded before lock points, because filterKeys
 * reads them when the lock point list changes.
 */
package org.velritro.demo.smartlotomobile.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import org.velritro.demo.CommonUtil
import org.velritro.demo.NetworkManager
import org.velritro.demo.TaskUseCase
import org.velritro.demo.UserInfoUseCase
import org.velritro.demo.debug
import org.velritro.demo.errorLog
import org.velritro.demo.domain.model.domain.LockPoint
import org.velritro.demo.domain.model.domain.MasterKey
import org.velritro.demo.domain.model.domain.UniqueKey
import org.velritro.demo.Constants

@HiltViewModel
class KeyManagementViewModel @Inject constructor(private val taskUseCase : TaskUseCase,
                                                private val userInfoUseCase : UserInfoUseCase,
                                                private val networkManager : NetworkManager) : ViewModel() {
    /**
     * filterKeys treats only 0 as the unique key tab; any other index uses the master key check.
     */
    private val _selectedTabIndex = MutableStateFlow(0) // 0: 고유키, 1: 마스터키
    val selectedTabIndex: StateFlow<Int> = _selectedTabIndex.asStateFlow()

    private val _allUniqueKeys = MutableStateFlow<List<UniqueKey>>(emptyList())
    val allUniqueKeys : StateFlow<List<UniqueKey>> = _allUniqueKeys.asStateFlow()

    private val _isRenewing = MutableStateFlow(false)
    val isRenewing : StateFlow<Boolean> = _isRenewing.asStateFlow()

    /**
     * Also read as a one-time value in fetchItems to decide whether to request live statuses.
     */
    val isNetworkConnected : StateFlow<Boolean> = networkManager.isConnected()

    /**
     * Set by fetchItems and read by checkMasterKeyConditions; while it is null, no lock point
     * passes on the master key tab.
     */
    val currentMasterKey = MutableStateFlow<MasterKey?>(null)

    private val _lockPointFiltered = MutableStateFlow<List<LockPoint>>(emptyList())
    val lockPointFiltered : StateFlow<List<LockPoint>> = _lockPointFiltered.asStateFlow()

    /**
     * Any assignment of a different list here triggers a refilter through the second collector in
     * init.
     */
    private val _lockPointList = MutableStateFlow<List<LockPoint>>(emptyList())
    val lockPointList : StateFlow<List<LockPoint>> = _lockPointList.asStateFlow()

    private val _searchQuery = MutableStateFlow("")
    val searchQuery: StateFlow<String> = _searchQuery.asStateFlow()



    init{
        viewModelScope.launch {
            // If a user types "abc" quickly, this filters once with "abc" after a 300 ms pause.
            // distinctUntilChanged skips a query equal to the last one filtered, and the initial
            // "" is filtered after the first 300 ms.
            _searchQuery
                .debounce(300)
                .distinctUntilChanged()
                .collect{query -> filterKeys(query)}

        }

        viewModelScope.launch {
            // A StateFlow emits its current value when collection starts, so this also runs one
            // filter pass on the initial empty list.
            lockPointList.collect {
                filterKeys(_searchQuery.value)
            }
        }

    }

    fun fetchItems(){
        debug("fetchItems !")
        // 데이터 가져오기
        viewModelScope.launch(Dispatchers.IO) {
            // Requires a selected task; if it is null, the !! throws inside this coroutine and
            // nothing is loaded.
            val taskId = SharedAppStateManager.selectedTaskAuth.value!!.taskId //작업 id 가져옴

            // Assigned before the lock point list so that the refilter triggered at the list
            // assignment sees the new keys.
            _allUniqueKeys.value = taskUseCase.getUniqueKeyList(taskId) //고유키 확인
            debug("_allUniqueKeys : ${_allUniqueKeys}")
            // Requires a logged-in user for the same reason as the task id above.
            val userLoginId = userInfoUseCase.getCurrentUser()!!.loginId //로그인 id 가져옴
            currentMasterKey.value = taskUseCase.getCurrentMasterKey(taskId,userLoginId) // 마스터키 확인

            _lockPointList.value = taskUseCase.getCurrentLockPointList(taskId) //락포인트 리스트 가져옴
            // An equal list is not emitted again, but the keys read above may have changed.
            filterKeys(_searchQuery.value)

            // This is a snapshot of the connection state; when offline, lock points keep the
            // statuses that were stored with them.
            if(networkManager.isConnected().value){
                // 락포인트 상태를 받아와 리스트에 반영
                viewModelScope.launch {
                    val statuses = taskUseCase.getLockPointStatus(_lockPointList.value)
                    // If the response repeats a lockPointId, associateBy keeps the last entry for
                    // it.
                    val statusMap = statuses.associateBy { it.lockPointId }
                    _lockPointList.value = _lockPointList.value.map {
                        // A lock point that has no returned status keeps its old one; the new list
                        // then refilters through the init collector.
                        it.copy(lockPointStatus = statusMap[it.lockPointId] ?: it.lockPointStatus)
                    }
                }
            }
        }

    }

    fun selectTab(index:Int){
        _selectedTabIndex.value = index
        // Refilters at once with the current query instead of waiting for the debounce, since the
        // query itself did not change.
        filterKeys(_searchQuery.value)
    }

    fun updateSearchQuery(query:String){
        debug("updateSearchQuery !")
        // Only stores the query; filtering happens in the debounced collector in init.
        _searchQuery.value = query
    }

    fun performRenew(){
        // Set before launching so the UI shows the renewing state immediately.
        _isRenewing.value = true
        viewModelScope.launch(Dispatchers.IO) {
            try{
                val taskId = SharedAppStateManager.selectedTaskAuth.value!!.taskId
                val result = taskUseCase.getTaskRelatedFromRemote(taskId) //현재 작업의 정보를 서버에서 가져옴
                // On a failed result the local data is left as it is and no refetch happens.
                if(result.isSuccess)
                {
                    // fetchItems starts its own coroutine and returns at once, so the flag below
                    // can clear before the reload finishes.
                    fetchItems() //갱신 후 다시 조회
                }
            }
            catch (e:Exception){
                errorLog("error : ${e}")
            }
            finally {
                // Keeps the renewing state visible for at least 500 ms after the remote call ends,
                // including when it fails.
                delay(500)
                _isRenewing.value = false
            }

        }
    }


    private fun loadInitialKeys(){
        viewModelScope.launch {
        }
    }


    private fun filterKeys(query: String){
        // After trimming, an empty query matches every item, because contains("") is true.
        val currentQuery = query.trim()
        debug("filterKeys called with query: '$currentQuery'")

        debug("_lockPointList size : ${_lockPointList.value.size}")

        val allLockPoint = lockPointList.value
        // The current time is parsed with the same pattern as the expiry times, so both sides of
        // each comparison have the same precision; it is computed once, so every item in a pass is
        // checked against the same instant.
        val currentTime = LocalDateTime.parse(CommonUtil.getCurrentTimeFormatted(), DateTimeFormatter.ofPattern(CommonUtil.TIME_DESIRED_PATTERN)) //현재 시간 구하기 (24시간 형식)

        val filtered = mutableListOf<LockPoint>()

        allLockPoint.forEach { item ->
            val matchesQuery = checkQueryMatch(item,currentQuery)
            debug("- matchesQuery: $matchesQuery (Name: ${item.lockPointName}, Code: ${item.displayLockPointCode})")
            val currentUserInfo = userInfoUseCase.getCurrentUser()
            val currentUserLoginId = currentUserInfo?.loginId
            val matchesKeyCondition =
                if(selectedTabIndex.value == 0){
                    // The unique key check needs the whole item because keys are bound to one lock
                    // point; the master key check only needs the task id.
                    checkUniqueKeyConditions(item,currentUserLoginId, currentTime)
                }
                else{
                    checkMasterKeyConditions(item.taskId,currentUserLoginId,currentTime)
                }

            val additionalEvaluation = matchesQuery && matchesKeyCondition
            debug(" Final filter result for $item: $additionalEvaluation (matchesQuery: $matchesQuery, matchesKeyCondition: $matchesKeyCondition")

            if(additionalEvaluation){
                filtered.add(item)
            }
        }

        // Digits in dangerLevel are joined and read as a number: "L2" sorts as 2 and "10" as 10. A
        // value with no digits, or too many digits for an Int, becomes Int.MAX_VALUE and sorts
        // last. Ties are then ordered by displayLockPointCode.
        val sortedList = filtered.sortedWith(
            compareBy<LockPoint> { it.dangerLevel.filter { char -> char.isDigit() }.toIntOrNull() ?: Int.MAX_VALUE }
                .thenBy { it.displayLockPointCode }
        )

        _lockPointFiltered.value = sortedList

        debug("_lockPointFiltered size: ${_lockPointFiltered.value.size}")
    }

    private fun checkQueryMatch(item: LockPoint, query: String): Boolean {
        // A null name or code is treated as an empty string, so it matches only an empty query.
        return (item.lockPointName?:"").contains(query, ignoreCase = true) ||
                (item.displayLockPointCode?:"").contains(query, ignoreCase = true)
    }


    /**
     * 주어진 보안장치(item)에 대해 유효한 고유키(UniqueKey) 조건을 확인합니다.
     * 하나라도 충족하는 고유키가 있으면 true를 반환합니다.
     */
    private fun checkUniqueKeyConditions(item: LockPoint, currentLoginId: String?, currentTime: LocalDateTime): Boolean{

        //고유키 태그 정보를 하나씩 확인하다가 한 조건이라도 만족하는 게 있으면 true를 return 해주면 된다.
        return _allUniqueKeys.value.any { uniqueKey ->

            debug("checkUniqueKeyConditions : $uniqueKey !")
            //조건1: UniqueKey의 keyId가 비어있지 않고, item의 taskId가 uniqueKey의 taskId와 일치하는가?
            val condition1_taskMatch = uniqueKey.keyId.isNotBlank() && uniqueKey.taskId == item.taskId
            // Each condition returns early, so the order of the checks decides which failure is
            // logged, not the result.
            if(!condition1_taskMatch){
                debug("   -> Condition 1 FAILED (keyId not blank & taskId match): $condition1_taskMatch (uniqueKey.taskId=${uniqueKey.taskId}, item.taskId=${item.taskId})")
                return@any false
            }

            //조건2: isVlockKey가 false이거나 keyType이 "UA"인가?
            val condition2_isVlockKeyNotKeyUA = !uniqueKey.isVlockKey || uniqueKey.keyType == Constants.ACCESS_TYPE_UNAUTHORIZED
            if(!condition2_isVlockKeyNotKeyUA){
                debug("   -> Condition 2 FAILED (isVlockKey is false OR keyType is not Unauthorized): $condition2_isVlockKeyNotKeyUA (uniqueKey.isVlockKey=${uniqueKey.isVlockKey}, uniqueKey.keyType=${uniqueKey.keyType})")
                return@any false
            }

            //조건3: 만료 시간(yyyy-MM-dd HH:mm 포맷)이 지나지 않았는가?
            val parsedExpiredAt = try{
                // Only the first 16 characters are parsed, so anything after the minutes is
                // ignored. A shorter or malformed string throws, and that key is rejected.
                LocalDateTime.parse(uniqueKey.expiredAt.substring(0,16), DateTimeFormatter.ofPattern(CommonUtil.TIME_DESIRED_PATTERN))
            } catch (e: Exception) {
                debug("   -> Error parsing expiredAt for uniqueKey ${uniqueKey.keyId}: ${uniqueKey.expiredAt} - ${e.message}")
                return@any false // Parsing failed, condition cannot be met
            }
            // isAfter is strict, so a key whose expiry equals the current time counts as expired.
            val condition3_expiredAtNotPass = parsedExpiredAt.isAfter(currentTime)

            if(!condition3_expiredAtNotPass){
                debug("   -> Condition 3 FAILED (expiredAt passed): $condition3_expiredAtNotPass (uniqueKey.expiredAt=${uniqueKey.expiredAt}, parsedExpiredAt=$parsedExpiredAt, currentTime=$currentTime)")
               return@any false
            }
            //조건4: 내 아이디가 고유키 발급자인가?
            val condition4_isIssuedUserId = uniqueKey.issuedUserId == currentLoginId
            if(!condition4_isIssuedUserId){
                debug("   -> Condition 4 FAILED (issuedUserId matches currentLoginId): $condition4_isIssuedUserId (uniqueKey.issuedUserId=${uniqueKey.issuedUserId}, currentLoginId=$currentLoginId)")
                return@any false
            }

            //조건 5 고유키가 비활성화 되어있지 않은지
            val condition5_uniqueKeyActive = uniqueKey.isEnabled || uniqueKey.keyType == Constants.ACCESS_TYPE_UNAUTHORIZED
            if(!condition5_uniqueKeyActive){
                debug("   -> Condition 5 FAILED (isEnabled is false OR keyType is not Unauthorized): $condition5_uniqueKeyActive (uniqueKey.isEnabled=${uniqueKey.isEnabled}, uniqueKey.keyType=${uniqueKey.keyType})")
                return@any false
            }

            val condition6_isPathExist = uniqueKey.path.isNotEmpty()
            if(!condition6_isPathExist){
                debug("   -> Condition 6 FAILED (path is empty): $condition6_isPathExist (uniqueKey.path=${uniqueKey.path})")
                return@any false
            }

            // The key must name this exact lock point, so one unique key admits only one lock
            // point.
            val condition7_samelockPointId = uniqueKey.lockPointId == item.lockPointId
            if(!condition7_samelockPointId){
                debug("   -> Condition 7 FAILED (uniqueKey.lockPointId does not match item.lockPointId): $condition7_samelockPointId (uniqueKey.lockPointId=${uniqueKey.lockPointId}, item.lockPointId=${item.lockPointId})")
                return@any false
            }

            // any stops at the first key that passes every condition.
            true
        }



    }

    /**
     * Apart from taskId, these checks do not depend on the lock point. On the master key tab,
     * every lock point of the master key's task passes or none does, subject only to the search
     * query.
     */
    private fun checkMasterKeyConditions(taskId: Long, currentLoginId: String?, currentTime: LocalDateTime): Boolean {
        val currentMasterKey = this.currentMasterKey.value
        debug(" checkMasterKeyConditions: currentMasterKey.value: $currentMasterKey")

        if (currentMasterKey == null) {
            debug(" MasterKey is null, returning false.")
            return false
        }

        // 조건Master1: 보안장치 taskId와 마스터키 taskId가 일치하는가?
        val condition1_taskIdMatch = currentMasterKey.taskId == taskId
        debug(" - Condition Master 1 (taskId match): $condition1_taskIdMatch (masterKey.taskId=${currentMasterKey.taskId}, item.taskId=${taskId})")

        // 조건Master2: 마스터키 유효기간이 지나지 않았는가?
        val parsedExpiredAt = try {
            // A parse failure yields null, which the next line turns into false, instead of
            // leaving the method early.
            LocalDateTime.parse(currentMasterKey.expiredAt.substring(0,16), DateTimeFormatter.ofPattern(CommonUtil.TIME_DESIRED_PATTERN))
        } catch (e: Exception) {
            debug(" - Error parsing expiredAt for masterKey ${currentMasterKey.keyId}: ${currentMasterKey.expiredAt} - ${e.message}")
            null
        }
        val condition2_expiredAtNotPass = parsedExpiredAt?.isAfter(currentTime) ?: false
        debug(" - Condition Master 2 (expiredAt not passed): $condition2_expiredAtNotPass (masterKey.expiredAt=${currentMasterKey.expiredAt}, parsedExpiredAt=${parsedExpiredAt})")

        val condition3_isPathExist = currentMasterKey.path.isNotEmpty()
        debug(" - condition3_isPathExist: $condition3_isPathExist masterKey.path. : ${currentMasterKey.path}")

        //조건Master4: 마스터키 발급자가 현재 로그인 사용자인가?
        val condition4_issuedUserIdMatch = currentMasterKey.issuedUserId == currentLoginId
        debug(" - condition4_issuedUserIdMatch: ${condition4_issuedUserIdMatch} masterKey.issuedUserId : ${currentMasterKey.issuedUserId}, currentLoginId : ${currentLoginId}")

        // All four conditions are computed before they are combined, so every one of them is
        // logged on each call.
        val finalResult = condition1_taskIdMatch && condition2_expiredAtNotPass && condition3_isPathExist && condition4_issuedUserIdMatch

        debug(" - MasterKey final evaluation for current item: $finalResult")
        return finalResult // 모든 조건이 충족되면 true 반환
    }

    suspend fun getCurrentTaskName(taskId : Long): String {
        // Returns an empty string when the lookup fails or the task has no name.
        return taskUseCase.getTask(taskId).getOrNull()?.taskName ?: ""
    }
}
