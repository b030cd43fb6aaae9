/*
 * Declares the backend's HTTP endpoints as a Retrofit interface. Retrofit builds the
 * implementation at runtime and maps each method's path and annotated arguments onto one request.
 * @Query arguments go into the URL, and a null value drops that key entirely. @Body and
 * RequestBody arguments form the request body, and @Part arguments build multipart uploads. Each
 * method returns an unexecuted Call, so nothing is sent until the caller runs execute() or
 * enqueue(), and a Call can run only once. Replies come back as raw String text the caller parses,
 * as BaseResponse wrappers decoded by the configured converter, or as an untouched ResponseBody.
 */
package app.api2

import app.api.dto.BaseResponse
import app.api.dto.CompletedChallengeResponseData
import app.api.dto.ShareAchievementChallengeResponseData
import app.model.notification.NotificationData
import app.model2.Challenge
import app.model2.ExternalLink
import app.model2.GroupChallenge
import app.model2.Like
import app.model2.ShopItem
import app.model2.UserGoal
import app.model2.WhatsNew
import com.priladex.swimapp.shared.net.requests.LogSessionsRequest
import com.priladex.swimapp.shared.net.requests.LoginRequest
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/**
 * None of the paths starts with a slash, so Retrofit resolves each one against the base URL's own
 * path rather than its host root. Adding a leading slash would move every request to a different
 * URL.
 */
interface SwimApi {

    /**
     * The LoginRequest object is written into the request body by whichever converter the Retrofit
     * instance was built with. The reply is handed back as undecoded text for the caller to parse.
     */
    @POST("mobile/user/loginbasic")
    fun loginBasic(@Body body: LoginRequest) : Call<String>

    @GET("mobile/user/getinfo")
    fun getUserInfo(): Call<String>

    /**
     * The email travels in the URL query even though the method is POST, so the request has no
     * body. forgotPassword below sends the same key by GET to a different path.
     */
    @POST("ajaxforgotpassword")
    fun ajaxForgotPassword(@Query("email") email: String): Call<String>

    @GET("mobile/user/forgotpassword")
    fun forgotPassword(@Query("email") email: String): Call<String>

    /**
     * Every filter except userId defaults to null, and Retrofit omits null query keys. For
     * example, getUserProfile("42") requests summaryworkout?userId=42 with no other keys. Dates
     * are Long values written with toString. Key casing is mixed (sportsubtypeid versus
     * sportTypeId) and is sent exactly as written.
     */
    @GET("mobile/user/summaryworkout")
    fun getUserProfile(@Query("userId") userId: String,
                       @Query("sportsubtypeid") sportSubTypeId: Int? = null,
                       @Query("sportTypeId") sportTypeId: Int? = null,
                       @Query("courseTypeId") courseTypeId: Int? = null,
                       @Query("fromDate") fromDate: Long? = null,
                       @Query("toDate") toDate: Long? = null): Call<String>

    /**
     * type is non-null and always present. A null userId or dataOption removes that key rather
     * than sending it with an empty value.
     */
    @GET("mobile/user/detail/summary")
    fun getUserDetailSummary(@Query("userId") userId: Int?, @Query("type") type: String, @Query("dataOption") dataOption: Int?): Call<String>

    @GET("mobile/user/getoutputcsv")
    fun getOutputCsv(): Call<String>

    /**
     * Unlike most methods here, the reply is decoded by the converter into a BaseResponse carrying
     * a Long, not returned as raw text.
     */
    @POST("mobile/user/disconnectgarmin")
    fun disconnectGarmin(): Call<BaseResponse<Long>>

    @POST("mobile/usms/disconnectswim")
    fun disconnectUsmsSwim(): Call<BaseResponse<String>>

    /**
     * Reuses the same LoginRequest body type as loginBasic, so any field added to LoginRequest is
     * serialized for both endpoints.
     */
    @POST("mobile/user/updatetoken")
    fun updateToken(@Body body: LoginRequest): Call<BaseResponse<String>>

    /**
     * Retrofit writes the Boolean with toString, giving wristtype=true or wristtype=false. The
     * Kotlin name isWristType differs from the wire key, which is what the server receives.
     */
    @POST("mobile/user/updatewristtype")
    fun updateWristType(@Query("wristtype") isWristType: Boolean) : Call<String>

    /**
     * The LogSessionsRequest object is serialized by the converter into the POST body. The reply
     * is decoded as a BaseResponse with a String payload.
     */
    @POST("mobile/user/logsessions")
    fun logSessions(@Body body: LogSessionsRequest): Call<BaseResponse<String>>

    @GET("mobile/user/get_access_token_wear")
    fun getAccessTokenWear(): Call<String>

    /**
     * The pair code is sent as a query value on a POST with no body. getPairStatus below takes no
     * arguments, and unpairDevice sends the code again together with a pairKey.
     */
    @POST("mobile/tizen/registercode")
    fun registerTizenCode(@Query("pairCode") pairCode: String): Call<String>

    @GET("mobile/tizen/getpairstatusdevicenew")
    fun getPairStatus():  Call<String>

    /**
     * pairCode and pairKey are always sent. A null userId leaves that key out of the URL.
     */
    @POST("mobile/pairing/unpair")
    fun unpairDevice(@Query("pairCode") pairCode: String, @Query("pairKey") pairKey: String, @Query("userId") userId: Int?): Call<String>

    /**
     * All seven arguments are non-null Strings, so each key is always present in the URL of this
     * bodiless POST. Retrofit percent-encodes each value.
     */
    @POST("mobile/user/loginwithsocialsite")
    fun loginWithSocialSite(@Query("socialType") type: String,
                            @Query("socialId") socialId: String,
                            @Query("clientId") clientId: String,
                            @Query("verifier") verifier: String,
                            @Query("versionandroid") versionAndroid: String,
                            @Query("applepushappid") applePushAppId: String,
                            @Query("applepushplayid") applePushPlayId: String): Call<String>

    /**
     * birthdate is the only optional value: a null Long drops that key, and every other key is
     * always sent.
     */
    @POST("mobile/user/sign-up-social")
    fun signUpSocial(@Query("firstName") firstName: String,
                     @Query("lastName") lastName: String,
                     @Query("email") email: String,
                     @Query("birthdate") birthdateTime: Long?,
                     @Query("socialType") socialType: String,
                     @Query("socialId") socialId: String,
                     @Query("photoName") photoName: String,
                     @Query("clientId") clientId: String,
                     @Query("verifier") verifier: String,
                     @Query("versionandroid") versionAndroid: String) : Call<String>
    @GET("mobile/activityfeeds/initdata")
    fun getActivityFeedsInit(): Call<String>

    /**
     * Despite being a POST, every filter travels in the URL query. Only userId, pageSize,
     * pageIndex and enumSortOrder lack defaults, so a minimal call sends those (userId only when
     * non-null) and omits every defaulted null. Both a numeric date pair (fromDate/toDate) and a
     * text date pair (fromDateFormat/toDateFormat) are available, and any combination of them may
     * be set.
     */
    @POST("mobile/manualactivity/searchblog")
    fun getActivityFeeds(@Query("userId") userId: Int?,
                         @Query("pageSize") pageSize: Int,
                         @Query("pageIndex") pageIndex: Int,
                         @Query("enumSortOrder") enumSortOrder: String,
                         @Query("courseType") courseType: Int? = null,
                         @Query("fromDate") fromDate: Long? = null,
                         @Query("toDate") toDate: Long? = null,
                         @Query("fromDateFormat") fromDateFormat: String? = null,
                         @Query("toDateFormat") toDateFormat: String? = null,
                         @Query("feedType") feedType: String? = null,
                         @Query("clubId") clubId: String? = null,
                         @Query("sportTypeId") sportTypeId: Int? = null,
                         @Query("subsportTypeId") subSportTypeId: Int? = null,
                         @Query("timeZoneID") timeZoneId: String? = null,
                         @Query("challengeid") challengeId: Long? = null,
                         @Query("showblog") isShowBlog: Boolean? = null,
                         @Query("includeChallenges") includeChallenges: Boolean? = null): Call<String>

    /**
     * A RequestBody argument is passed through unchanged by Retrofit's built-in handling, so the
     * caller's content and media type are exactly what is sent.
     */
    @POST("mobile/manualactivity/uploadactivityfeedsjson")
    fun uploadActivityFeedsJson(@Body body: RequestBody): Call<String>

    /**
     * authorUSMS and authorChatGPT are non-null Booleans, so both always appear as true or false.
     * A null userId is dropped.
     */
    @GET("mobile/workoutcomposer/gethalfviewtiles")
    fun getHalfViewTiles(@Query("userId") userId: Int?, @Query("authorUSMS") authorUSMS: Boolean, @Query("authorChatGPT") isAuthorChatGPT: Boolean): Call<String>

    @GET("mobile/workoutcomposer/getfullviewtiles")
    fun getFullViewTiles(): Call<String>

    /**
     * Like the other RequestBody-taking endpoints, the caller builds the full body, including its
     * media type, before calling.
     */
    @POST("mobile/workoutcomposer/addedit")
    fun addEditWorkoutComposer(@Body body: RequestBody): Call<String>

    @GET("mobile/workoutcomposer/getdetail")
    fun getWorkoutComposerDetail(@Query("workoutcomposerid") workoutcomposerid: Long): Call<String>

    @POST("mobile/workoutcomposer/scaled")
    fun saveScaledWorkout(@Body body: RequestBody): Call<String>

    /**
     * Both the composer id and the title go into the query string of a bodiless POST. Retrofit
     * percent-encodes the title.
     */
    @POST("mobile/workoutcomposer/parsetoswim")
    fun parseToSwim(@Query("workoutcomposerid") workoutcomposerid: Long, @Query("swimTitle") swimTitle: String): Call<String>

    @POST("mobile/workoutcomposer/delete")
    fun deleteWorkoutComposer(@Query("workoutcomposerid") workoutcomposerid: Long): Call<String>

    /**
     * The query key spellings (userid, isIncludedAll) differ in case from neighbouring endpoints
     * and must match exactly as written. A null isIncludedAll omits that key.
     */
    @GET("mobile/workoutcomposer/gettotallike")
    fun getTotalLikes(@Query("userid") userId: Int?, @Query("isIncludedAll") isIncludedAll: Boolean?): Call<String>

    /**
     * Only the nullable filters can be left out of the URL. A null toDistance, toDuration,
     * toEstimate, isCourseLengthByUnit, unitId or unitIdDistance drops that key, while every
     * non-null String and Boolean is always sent, including fromDistance. Several Kotlin names
     * differ from their wire keys (listDifficulty is sent as difficulty).
     */
    @GET("mobile/workoutcomposer/searchoptimize")
    fun searchOptimizeWorkoutComposer(@Query("userId") userId: Int?,
                                      @Query("pageSize") pageSize: Int,
                                      @Query("pageIndex") pageIndex: Int,
                                      @Query("isfavourite") isFavourite: Boolean?,
                                      @Query("liststroketype") listStrokeType: String,
                                      @Query("liststroketypeIncluded") listStrokeTypeIncluded: String,
                                      @Query("liststroketypeExcluded") listStrokeTypeExcluded: String,
                                      @Query("difficulty") listDifficulty: String,
                                      @Query("authorSystem") isAuthorSystem: Boolean,
                                      @Query("authorMe") isAuthorMe: Boolean,
                                      @Query("authorOrtherSwimmers") isAuthorOtherSwimmers: Boolean?,
                                      @Query("authorUSMS") isAuthorUSMS: Boolean,
                                      @Query("authorFollowing") isAuthorFollowing: Boolean,
                                      @Query("authorChatGPT") isAuthorChatGPT: Boolean,
                                      @Query("courselengthbyunit") isCourseLengthByUnit: Int?,
                                      @Query("unitid") unitId: Int?,
                                      @Query("unitidDistance") unitIdDistance: Int?,
                                      @Query("fromDistance") fromDistance: Int,
                                      @Query("toDistance") toDistance: Int?,
                                      @Query("fromDuration") fromDuration: Int?,
                                      @Query("toDuration") toDuration: Int?,
                                      @Query("title") title: String,
                                      @Query("toEstimate") toEstimate: Int?,
                                      @Query("enumSortOrder") enumSortOrder: String,
                                      @Query("autoAdjustPace") autoAdjustPace: Boolean
    ): Call<String>

    /**
     * Same (id, type, likeDate) pattern as updateSwimLike and updatePlaceLike, but keyed by
     * workoutcomposerid as a Long. likeDate is sent as a plain number.
     */
    @POST("mobile/workoutcomposer/updatelike")
    fun updateWorkoutComposerLike(@Query("workoutcomposerid") workoutcomposerid: Long, @Query("type") type: Int, @Query("likeDate") likeDate: Long) : Call<String>

    /**
     * With the default null, the listsportsubtypeid key is omitted and the request carries no
     * filter. The reply is decoded as a BaseResponse holding a list of UserGoal.
     */
    @GET("mobile/usergoals/searchusergoals")
    fun getUserGoals(@Query("listsportsubtypeid") listSportSubTypeId: String? = null): Call<BaseResponse<List<UserGoal>>>

    /**
     * The reply to an add or edit is decoded into the same list shape as getUserGoals.
     */
    @POST("mobile/usergoals/addeditusergoals")
    fun addEditUserGoals(@Body body: RequestBody): Call<BaseResponse<List<UserGoal>>>

    /**
     * The reply is decoded as a BaseResponse with a Boolean payload, not as raw text.
     */
    @POST("mobile/usergoals/delete")
    fun deleteUserGoal(@Query("usergoalid") usergoalid: Long): Call<BaseResponse<Boolean>>

    @GET("mobile/swim/getswimdetailoverview")
    fun getSwimDetailOverview(@Query("workoutId") workoutId: Long): Call<String>

    @GET("mobile/swim/chartswimdetail")
    fun getSwimChartDetail(@Query("workoutId") workoutId: Long): Call<String>

    @POST("mobile/swim/deleteswim")
    fun deleteSwim(@Query("workoutId") workoutId: Long): Call<String>

    @POST("mobile/swim/editswim")
    fun editSwim(@Body body: RequestBody): Call<String>

    /**
     * Both identifiers are nullable. Retrofit drops whichever is null, and passing both as null
     * requests the path with no query at all.
     */
    @GET("mobile/swim/getpooldetail")
    fun getPoolDetail(@Query("poolId") poolId: Long?, @Query("placeId") placeId: Long?): Call<String>

    /**
     * The comment text is sent in the URL query, percent-encoded by Retrofit, rather than in a
     * body. feedLogId is an Int while workoutId is a Long.
     */
    @POST("mobile/swim/insertcomment")
    fun insertComment(@Query("feedLogId") feedLogId: Int, @Query("workoutId") workoutId: Long, @Query("commentContent") commentContent: String, @Query("language") language: String): Call<String>

    /**
     * Deleting returns a decoded BaseResponse, while updateSwimComment below returns raw text, so
     * callers parse the two replies differently.
     */
    @POST("mobile/swim/deletecomment")
    fun deleteComment(@Query("commentId") commentId: Long): Call<BaseResponse<String>>

    @POST("mobile/swim/updateComment")
    fun updateSwimComment(@Query("commentId") commentId: Long, @Query("commentContent") commentContent: String, @Query("language") language: String): Call<String>

    /**
     * workoutId, feedLogId and pagesize are always sent. A null commentId drops that key from the
     * URL.
     */
    @GET("mobile/swim/loadmorecomment")
    fun loadMoreComments(@Query("workoutId") workoutId: Long,
                         @Query("feedLogId") feedLogId: Long,
                         @Query("pagesize") pageSize: Int,
                         @Query("commentId") commentId: Long?): Call<String>

    @POST("mobile/swim/updatenote")
    fun updateSwimNote(@Query("workoutId") workoutId: Long, @Query("note") note: String): Call<String>

    /**
     * likeDate is a Long written in decimal. type is an Int whose meaning is defined by the
     * server.
     */
    @POST("mobile/swim/updatelike")
    fun updateSwimLike(@Query("feedLogId") feedLogId: Int, @Query("type") type: Int, @Query("likeDate") likeDate: Long): Call<String>

    /**
     * Uses POST with only a query key. A null userId sends the request with no query string.
     */
    @POST("mobile/swim/getlastsynced")
    fun getLastSynced(@Query("userid") userId: Int?): Call<String>

    @POST("mobile/swim/getinitpoolassociation")
    fun getInitPoolAssociation(): Call<String>

    /**
     * searchValue is percent-encoded into the URL alongside timeStamp. Unlike its neighbours, this
     * path sits under mobile/workout rather than mobile/swim.
     */
    @POST("mobile/workout/getworkoutpoolassociationbysearch")
    fun getWorkoutPoolAssociationBySearch(@Query("searchValue") searchValue: String, @Query("timeStamp") timeStamp: Long): Call<String>

    /**
     * The workoutDate key is filled from the workoutDateTicks argument. swimmingPoolId is the only
     * optional value, so every other key is always present.
     */
    @POST("mobile/swim/addeditswimmanual")
    fun addEditSwimManual(@Query("modeUpload") modeUpload: Int,
                          @Query("swimmingPoolId") swimmingPoolId: Int?,
                          @Query("workoutDate") workoutDateTicks: Long,
                          @Query("unitsId") unitsId: Int,
                          @Query("customCourseAdded") customCourseAdded: Int,
                          @Query("courseUnitsId") courseUnitsId: Int,
                          @Query("distance") distance: Int,
                          @Query("duration") duration: Int,
                          @Query("workoutTitle") workoutTitle: String,
                          @Query("workoutVisibility") workoutVisibility: Int): Call<String>

    /**
     * Every argument is nullable, so any subset can be sent and null ones vanish from the URL. The
     * isPrivate Int is sent under the key workoutVisibility.
     */
    @POST("mobile/manualactivity/editswimproperties")
    fun editSwimProperties(@Query("workoutcomposerid") workoutcomposerid: Long?,
                           @Query("workoutId") workoutId: Int?,
                           @Query("title") title: String?,
                           @Query("swimmingPoolId") swimmingPoolId: Int?,
                           @Query("customCourseAdded") customCourseAdded: Int?,
                           @Query("courseUnitsId") courseUnitsId: Long?,
                           @Query("workoutVisibility") isPrivate: Int?): Call<String>

    @GET("mobile/manualactivity/detail")
    fun getManualActivityDetail(@Query("workoutId") workoutId: Long): Call<String>

    /**
     * The reply is decoded into a BaseResponse holding a list of Like, keyed by an Int feedLogId.
     */
    @GET("mobile/manualactivity/getlistuserlike")
    fun getLikedManualActivityUsers(@Query("feedLogId") feedLogId: Int): Call<BaseResponse<List<Like>>>

    /**
     * blockUser and reportUser both take a caller-built RequestBody, so the body's format is
     * decided entirely at the call site.
     */
    @POST("mobile/userreport/block")
    fun blockUser(@Body body: RequestBody): Call<String>

    @POST("mobile/userreport/report")
    fun reportUser(@Body body: RequestBody): Call<String>

    @POST("mobile/setcomposer/addedit")
    fun addEditSetComposer(@Body body: RequestBody): Call<String>

    /**
     * The whole list of ids travels as a single query value, so its separator format is fixed by
     * the caller.
     */
    @POST("mobile/setcomposer/delete")
    fun deleteSetComposer(@Query("listsetcomposerid") listSetComposerId: String): Call<String>

    /**
     * Unlike searchOptimizeWorkoutComposer, unitIdDistance and fromDuration are non-null here and
     * always sent. This method also has no USMS, ChatGPT, title, toEstimate or sort-order keys.
     */
    @GET("mobile/setcomposer/searchoptimize")
    fun searchOptimizedSetComposer(@Query("userId") userId: Int?,
                                   @Query("pageSize") pageSize: Int,
                                   @Query("pageIndex") pageIndex: Int,
                                   @Query("enumPrivacyWorkout") enumPrivacyWorkout: String,
                                   @Query("settypeid") setTypeId: Int,
                                   @Query("liststroketype") listStrokeType: String,
                                   @Query("liststroketypeIncluded") listStrokeTypeIncluded: String,
                                   @Query("liststroketypeExcluded") listStrokeTypeExcluded: String,
                                   @Query("difficulty") listDifficulty: String,
                                   @Query("authorSystem") isAuthorSystem: Boolean,
                                   @Query("authorMe") isAuthorMe: Boolean,
                                   @Query("authorOrtherSwimmers") isAuthorOtherSwimmers: Boolean?,
                                   @Query("authorFollowing") isAuthorFollowing: Boolean,
                                   @Query("courselengthbyunit") courseLengthByUnit: Int?,
                                   @Query("unitid") unitId: Int?,
                                   @Query("unitidDistance") unitIdDistance: Int,
                                   @Query("fromDistance") fromDistance: Int,
                                   @Query("toDistance") toDistance: Int?,
                                   @Query("fromDuration") fromDuration: Int,
                                   @Query("toDuration") toDuration: Int?,
                                   @Query("autoAdjustPace") autoAdjustPace: Boolean): Call<String>

    @GET("mobile/setting/loadUserInfo")
    fun loadUserInfo(): Call<String>

    @GET("mobile/setting/getinitialfilters")
    fun getInitialFilters(): Call<String>

    /**
     * The reply is decoded into a BaseResponse holding a list of ExternalLink.
     */
    @GET("mobile/setting/getsupportinstruction")
    fun getSupportInstructions(): Call<BaseResponse<List<ExternalLink>>>

    @GET("mobile/setting/getdataonesignal")
    fun getDataOneSignal(): Call<String>

    /**
     * The newswim key is filled from needToSwim. birthDate is the only nullable value and is
     * omitted when null.
     */
    @POST("mobile/setting/updatereviewprofile")
    fun updateReviewProfile(@Query("isreviewprofile") reviewProfile: Boolean,
                            @Query("newswim") needToSwim: String,
                            @Query("gender") gender: String,
                            @Query("swimmerTypeId") swimmerTypeId: Int,
                            @Query("birthDate") birthDate: Long?): Call<String>

    /**
     * The unit key receives unitId and the id key receives pooId. A null isFacility or pooId drops
     * that key.
     */
    @POST("mobile/setting/saveAccountAndroid2")
    fun saveAccount(@Query("email") email: String, @Query("unit") unitId: Int, @Query("location") location: String, @Query("isFacility") isFacilityLocation: Boolean?, @Query("id") pooId: Int?): Call<String>

    /**
     * swimmerTypeId and birthDate may be null and then drop out. The name fields and gender are
     * always sent.
     */
    @POST("mobile/setting/saveProfileAndroid")
    fun saveProfile(@Query("firstName") firstName: String,
                    @Query("lastName") lastName: String,
                    @Query("gender") gender: String,
                    @Query("swimmerTypeId") swimmerTypeId: Int?,
                    @Query("birthDate") birthDate: Long?): Call<String>

    @GET("mobile/setting/getdatauser")
    fun getUserData(): Call<String>

    @POST("mobile/setting/updaterate")
    fun updateRate(@Query("ratefeedback") isRateFeedBack: Boolean): Call<String>

    /**
     * updateBetaAlgorithms and updateGroupChallengeSetting post to the same path. Each sends only
     * its own key, so one call never carries both settings.
     */
    @POST("mobile/setting/updateusersetting")
    fun updateBetaAlgorithms(@Query("isBetaAlgorithms") betaAlgorithms: Boolean): Call<String>

    @POST("mobile/setting/updateusersetting")
    fun updateGroupChallengeSetting(@Query("showgroupchallenge") isShowGroupChallenge: Boolean): Call<String>

    @POST("mobile/setting/updateSettingShowblog")
    fun updateShowBlogSetting(@Query("showblog") isShowBlog: Boolean): Call<String>

    @GET("mobile/user/getuserpace")
    fun getUserPace(): Call<String>

    /**
     * This path lives under ajax/ rather than mobile/. Its reply is decoded as a BaseResponse
     * holding a ShopItem.
     */
    @GET("ajax/setting/getconfig")
    fun getConfig() : Call<BaseResponse<ShopItem>>

    /**
     * Mixes query flags with a caller-built body. leaderboardChanges is always sent, while each
     * nullable Boolean flag is omitted when null, so unchanged flags can simply be left out of the
     * request.
     */
    @POST("mobile/setting/editprivacy")
    fun editPrivacy(
        @Query("leaderboardChanges") leaderboardPrivacy: String,
        @Query("announcements") announcement: Boolean?,
        @Query("enablePromotion") enablePromotion: Boolean?,
        @Query("pushapp") pushApp: Boolean?,
        @Query("pushcomment") pushComment: Boolean?,
        @Query("pushleaderboard") pushLeaderboard: Boolean?,
        @Query("pushlike") pushLike: Boolean?,
        @Body body: RequestBody
    ): Call<String>

    /**
     * tagIds is a single Int and note a free-text value. Both go into the query of a bodiless
     * POST.
     */
    @POST("mobile/setting/deleteAccount")
    fun deleteAccount(@Query("tagIds") tagIds: Int, @Query("note") note: String): Call<String>

    @POST("mobile/leaderboard/getcourselistnew")
    fun getCourseList(@Query("placeId") placeId: String) : Call<String>

    /**
     * The body is typed Any, so any object can be passed and the converter decides how it is
     * written. The same applies to the other leaderboard search methods below.
     */
    @POST("mobile/leaderboard/getleaderboardglobalsummary")
    fun getGlobalLeaderboardSummary(@Body body: Any) : Call<String>

    @POST("mobile/leaderboard/getClubLeaderboardByCourseAndTypeNew")
    fun getClubLeaderboardByCourse(@Body body: Any) : Call<String>

    @POST("mobile/leaderboard/getLeaderboardByCourseAndTypeNew")
    fun getLeaderboardByCourse(@Body body: Any) : Call<String>

    @POST("mobile/leaderboard/getLeaderboardByCourseAndTypeNewGlobal")
    fun getGlobalLeaderboardByCourse(@Body body: Any) : Call<String>

    /**
     * Takes no filters, unlike getPersonalRecord below, which hits a different path with optional
     * course and stroke type keys.
     */
    @GET("mobile/leaderboard/openwater/getmypersonalrecord")
    fun getMyPersonalRecord(): Call<String>

    /**
     * Posted under the challenges path, though it takes the same Any-typed body as the leaderboard
     * endpoints.
     */
    @POST("mobile/challenges/searchleaderboard")
    fun searchLeaderboard(@Body body: Any): Call<String>

    @POST("mobile/leaderboard/getcourselistclubnew")
    fun getClubCourseList(@Query("clubId") clubId: Int): Call<String>

    /**
     * Either filter may be null and is then omitted. Passing both as null sends the bare path.
     */
    @GET("mobile/leaderboard/getmypersonalrecord")
    fun getPersonalRecord(@Query("coursetypeid") coursetypeid: Int?,
                          @Query("stroketypeid") stroketypeid: Int?): Call<String>

    /**
     * Every argument is nullable, so a call with all nulls posts to the bare path. from and to are
     * sent under the lowercase keys fromdate and todate.
     */
    @POST("mobile/report/getchartworkoutgroupbydate")
    fun getChartWorkoutGroupByDate(@Query("userid") userid: Int?,
                                   @Query("enumchart") enumchart: String?,
                                   @Query("courseTypeID") courseTypeID: Int?,
                                   @Query("pageSize") pageSize: Int?,
                                   @Query("fromdate") from: Long?,
                                   @Query("todate") to: Long?,
                                   @Query("timeZoneID") timeZoneID: String?,
                                   @Query("sportsubtypeid") sportsubtypeid: Int?): Call<String>

    /**
     * A null enumchart, timeZoneID, sportsubtypeid or userid drops that key.
     */
    @GET("mobile/report/getsumarychartworkoutgroupbydate")
    fun getSummaryChartWorkout(@Query("userid") userid: Int?,
                               @Query("enumchart") enumchart: String?,
                               @Query("timeZoneID") timeZoneID: String?,
                               @Query("sportsubtypeid") sportsubtypeid: Int?): Call<String>

    @POST("mobile/openwater/getlistrecordtype")
    fun getRecordType() : Call<String>

    @POST("mobile/openwater/searchleaderboard")
    fun getSearchLeaderBoard(@Body body: Any) : Call<String>

    @POST("mobile/openwater/searchleaderboardclub")
    fun getSearchLeaderBoardClub(@Body body: Any) : Call<String>

    /**
     * The date keys differ in case (fromdate versus toDate) and are sent as written. listGoogleID
     * travels as one query value.
     */
    @GET("mobile/googlefit/pushworkout")
    fun pushWorkout(@Query("googleid") listGoogleID: String,
                    @Query("fromdate") fromDate: Long,
                    @Query("toDate") toDate: Long
    ) : Call<String>

    /**
     * The list of ids is sent as one query value under the key listid.
     */
    @POST("mobile/googlefit/updatestatus")
    fun updateStatus(@Query("listid") workoutGooGleID: String
    )  : Call<String>

    /**
     * Adding and deleting both take a caller-built body, so the body's shape and media type are
     * set at the call site.
     */
    @POST("mobile/googlefit/add")
    fun addGoogleFitData(@Body body: RequestBody)  : Call<String>

    @POST("mobile/googlefit/delete")
    fun deleteGoogleFitData(@Body body: RequestBody)  : Call<String>

    /**
     * The os key receives the type argument. Both values are non-null and always sent.
     */
    @GET("mobile/version/swimcomapp")
    fun getSwimComAppVersion(@Query("os") type: String,
                             @Query("versionandroid") version: String
    )  : Call<String>

    /**
     * All four arguments are nullable, so paging and grouping keys appear only when given. The
     * reply is decoded into a BaseResponse holding a list of NotificationData.
     */
    @GET("mobile/notification/loaddata")
    fun loadNotifications(
        @Query("pageIndex") pageIndex: Int?,
        @Query("pageSize") pageSize: Int?,
        @Query("applepushtokenlogid") applePushTokenId: Long?,
        @Query("groupData") groupNotification: String?
    ): Call<BaseResponse<List<NotificationData>>>

    @POST("mobile/notification/updatereadnotification")
    fun markNotificationsRead(): Call<String>

    @GET("mobile/promotion/getcurrentpromotion")
    fun getCurrentPromotion(): Call<String>

    /**
     * userId is a non-null Int here, so the key is always present. The reply is decoded into
     * CompletedChallengeResponseData.
     */
    @GET("mobile/challenges/notificationuser")
    fun getChallengeNotifications(@Query("userId") userId: Int): Call<BaseResponse<CompletedChallengeResponseData>>

    /**
     * The GET detail call and the POST getreward call both decode into a BaseResponse holding a
     * Challenge.
     */
    @GET("mobile/challenges/detail")
    fun getChallengeDetail(@Query("challengeid") challengeId: Long): Call<BaseResponse<Challenge>>

    @POST("mobile/challenges/getreward")
    fun getChallengeReward(@Query("challengeid") challengeId: Long): Call<BaseResponse<Challenge>>

    /**
     * The three list keys marked encoded = true are inserted into the URL without
     * percent-encoding, so the caller must pass text that is already URL-safe. Every other key is
     * encoded by Retrofit as usual. poolLength and unitId are dropped when null.
     */
    @GET("mobile/challenges/search")
    fun searchChallenges(@Query("keyword") keyword: String,
                         @Query("partner") partner: String,
                         @Query("fromdateFormat") fromDate: String,
                         @Query("todateFormat") toDate: String,
                         @Query("listsporttypeid", encoded = true) listSportTypeId: String,
                         @Query("listsportsubtypeid", encoded = true) listSportSubTypeId: String,
                         @Query("poolLength") poolLength: Int?,
                         @Query("sourceType") sourceType: String,
                         @Query("listchallengetypeid", encoded = true) listChallengeType: String,
                         @Query("unitid") unitId: Int?,
                         @Query("pageIndex") pageIndex: Int,
                         @Query("pageSize") pageSize: Int
    ): Call<BaseResponse<List<Challenge>>>

    /**
     * Joined and completed challenges are fetched by the same non-null userId and decoded into the
     * same list-of-Challenge wrapper.
     */
    @GET("mobile/challenges/getlistuserjoin")
    fun getJoinedChallenges(@Query("userId") userId: Int): Call<BaseResponse<List<Challenge>>>

    @GET("mobile/challenges/getlistusercompleted")
    fun getCompletedChallenges(@Query("userId") userId: Int): Call<BaseResponse<List<Challenge>>>

    /**
     * Paging is required here: keyword, pageIndex and pageSize are always sent.
     */
    @GET("mobile/challenges/searchchallengegroup")
    fun searchChallengeGroups(
        @Query("keyword") keyword: String,
        @Query("pageIndex") pageIndex: Int,
        @Query("pageSize") pageSize: Int
    ): Call<BaseResponse<List<GroupChallenge>>>

    @retrofit2.http.Multipart
    @POST("mobile/image/addeditchallengeimage")
    fun addEditChallengeImage(@Query("challengeid") challengeid: Long, @Query("isImageBanner") isImageBanner: Boolean?, @Part file: MultipartBody.Part?): Call<String>

    /**
     * Same shape as syncClubImage further down, but posted to the mobile/image path instead of
     * ajax/image.
     */
    @retrofit2.http.Multipart
    @POST("mobile/image/addeditclubimage")
    fun addEditClubImage(@Query("teamId") teamId: Int?, @Query("isImageBanner") isImageBanner: Boolean?, @Part part: MultipartBody.Part?): Call<String>

    /**
     * All four values are non-null and always sent. enumSearchMemberClub is a plain string chosen
     * by the caller.
     */
    @GET("mobile/club/searchuserclub")
    fun searchUserClub(@Query("clubId") clubId: Int, @Query("enumSearchMemberClub") enumSearchMemberClub: String, @Query("pageSize") pageSize: Int, @Query("pageIndex") pageIndex: Int) : Call<String>

    @POST("mobile/clubs/updateclub")
    fun updateClub(@Body body: RequestBody) : Call<String>

    /**
     * Despite its name, this returns raw text from a POST whose search criteria are in a
     * caller-built body.
     */
    @POST("mobile/challenges/searchuserchallengegroup")
    fun getSearchUserChallengePage(@Body body: RequestBody): Call<String>

    @POST("mobile/challenges/addeditchallengegroup")
    fun addEditChallengeGroup(@Body body: RequestBody): Call<String>

    @POST("mobile/challenges/deletechallengegroup")
    fun deleteChallengeGroup(@Query("challengeid") challengeId: Long): Call<String>

    /**
     * join and leave both decode into a BaseResponse with a String payload rather than returning
     * raw text.
     */
    @POST("mobile/challenges/join")
    fun joinChallenge(@Query("challengeid") challengeId: Long): Call<BaseResponse<String>>

    @POST("mobile/challenges/leave")
    fun leaveChallenge(@Query("challengeid") challengeId: Long): Call<BaseResponse<String>>

    /**
     * fromUserId is an Int? while toUserId is a String?. Either one is dropped when null, and
     * isfollow is always sent as true or false.
     */
    @POST("mobile/connection/followuser")
    fun followUser(@Query("fromUserId") fromUserId: Int?, @Query("toUserId") toUserId: String?, @Query("isfollow") isFollowing: Boolean) : Call<String>

    /**
     * Uses the imported Multipart annotation, the same one written fully qualified elsewhere in
     * this interface. A null part is left out of the request.
     */
    @Multipart
    @POST("mobile/swim/uploadfilejson")
    fun uploadSwimFileJson(@Part part: MultipartBody.Part?): Call<String>

    /**
     * userId is a Long? here, unlike the Int ids used by most endpoints. Any of the three values
     * may be null and is then omitted.
     */
    @GET("mobile/connection/getlistuserfollowing")
    fun getFollowing(@Query("userId") userId: Long?, @Query("pageSize") pageSize: Int?, @Query("pageIndex") pageIndex: Int?): Call<String>

    @GET("mobile/connection/getlistuserfollower")
    fun getFollowers(@Query("userId") userId: Long?, @Query("pageSize") pageSize: Int?, @Query("pageIndex") pageIndex: Int?): Call<String>

    /**
     * The reply is decoded into ShareAchievementChallengeResponseData inside a BaseResponse.
     */
    @GET("mobile/challenges/sharing")
    fun getChallengeSharing(@Query("challengeid") challengeId: Long): Call<BaseResponse<ShareAchievementChallengeResponseData>>

    /**
     * Every parameter is non-null, so every key appears in the URL on each call. Coordinates and
     * bounds are typed Int, so callers must pass whole numbers, unlike searchClubs and
     * searchFacilityPools, which take Double? coordinates.
     */
    @GET("mobile/pools/suggest")
    fun suggestPools(@Query("keyword") keyword: String,
                          @Query("laneCount") laneCount: Int,
                          @Query("length") length: String,
                          @Query("pageIndex") pageIndex: Int,
                          @Query("pageSize") pageSize: Int,
                          @Query("indoorOutdoor") indoorOutdoor: String,
                          @Query("orderBy") orderBy: String,
                          @Query("radius") radius: Int,
                          @Query("location") location: String,
                          @Query("publicPrivate") publicPrivate: String,
                          @Query("longitude") longitude: Int,
                          @Query("latitude") latitude: Int,
                          @Query("ne_lat") ne_lat: Int,
                          @Query("ne_lng") ne_lng: Int,
                          @Query("sw_lat") sw_lat: Int,
                          @Query("sw_lng") sw_lng: Int,
                          @Query("version") version: Int,
                          @Query("searchNameOnly") searchNameOnly: Int,
                          @Query("searchType") searchType: Int,
                          @Query("canAbort") canAbort: Int,
                          @Query("zoom") zoom: Int,
                          @Query("triggerBy") triggerBy: Int,
                          @Query("id") id: Int,
                          @Query("country") country: String,
                          @Query("searchByRadius") searchByRadius: Int,
                          @Query("noajax") noajax: Int
    ): Call<String>

    /**
     * The coordinate and bound values are Double? and drop out when null. id is a String here,
     * while suggestPools takes an Int id.
     */
    @GET("mobile/club/search")
    fun searchClubs(@Query("keyword") keyword: String,
                         @Query("latitude") latitude: Double?,
                         @Query("longitude") longitude: Double?,
                         @Query("ne_lat") ne_lat: Double?,
                         @Query("ne_lng") ne_lng: Double?,
                         @Query("sw_lat") sw_lat: Double?,
                         @Query("sw_lng") sw_lng: Double?,
                         @Query("orderBy") orderBy: String,
                         @Query("searchNameOnly") searchNameOnly: Int,
                         @Query("pageSize") pageSize: Int,
                         @Query("pageIndex") pageIndex: Int,
                         @Query("id") id: String,
                         @Query("onlymyclubs") isOnlyMyClubs: Boolean?,
                         @Query("partner") partner: String?,
                         @Query("addressid") addressId: Int?
    ): Call<String>

    /**
     * Same fixed key set as suggestPools, plus two trailing nullable keys (onlymyclubs and
     * partner) that are omitted when null.
     */
    @GET("mobile/clubs/suggest")
    fun suggestClubs(@Query("keyword") keyword: String,
                    @Query("laneCount") laneCount: Int,
                    @Query("length") length: String,
                    @Query("pageIndex") pageIndex: Int,
                    @Query("pageSize") pageSize: Int,
                    @Query("indoorOutdoor") indoorOutdoor: String,
                    @Query("orderBy") orderBy: String,
                    @Query("radius") radius: Int,
                    @Query("location") location: String,
                    @Query("publicPrivate") publicPrivate: String,
                    @Query("longitude") longitude: Int,
                    @Query("latitude") latitude: Int,
                    @Query("ne_lat") ne_lat: Int,
                    @Query("ne_lng") ne_lng: Int,
                    @Query("sw_lat") sw_lat: Int,
                    @Query("sw_lng") sw_lng: Int,
                    @Query("version") version: Int,
                    @Query("searchNameOnly") searchNameOnly: Int,
                    @Query("searchType") searchType: Int,
                    @Query("canAbort") canAbort: Int,
                    @Query("zoom") zoom: Int,
                    @Query("triggerBy") triggerBy: Int,
                    @Query("id") id: Int,
                    @Query("country") country: String,
                    @Query("searchByRadius") searchByRadius: Int,
                    @Query("noajax") noajax: Int,
                    @Query("onlymyclubs") isOnlyMyClubs: Boolean?,
                    @Query("partner") partner: String?
    ): Call<String>

    /**
     * clubId is a String and always sent. A null addressid drops that key.
     */
    @GET("mobile/club/clubdetail")
    fun getClubDetail(@Query("clubId") clubId: String, @Query("addressid") addressId: Int?): Call<String>

    /**
     * Only pageSize is non-null. Every other filter is omitted when null. The Kotlin names
     * neLatitude, neLongitude, swLatitude and swLongitude are sent under ne_lat, ne_lng, sw_lat
     * and sw_lng.
     */
    @GET("mobile/facility/searchPool")
    fun searchFacilityPools(
        @Query("country")       country: String?,
        @Query("indoorOutdoor") indoorOutdoor: String?,
        @Query("keyword")       keyword: String?,
        @Query("laneCount")     laneCount: Int?,
        @Query("latitude")      latitude: Double?,
        @Query("longitude")     longitude: Double?,
        @Query("length")        length: String?,
        @Query("location")      location: String?,
        @Query("ne_lat")        neLatitude: Double?,
        @Query("ne_lng")        neLongitude: Double?,
        @Query("sw_lat")        swLatitude: Double?,
        @Query("sw_lng")        swLongitude: Double?,
        @Query("orderBy")       orderBy: String?,
        @Query("pageSize")      pageSize: Int,
        @Query("publicPrivate") publicPrivate: String?,
        @Query("version")       version: Int?,
        @Query("id")            id: String?,
        @Query("searchByRadius") searchByRadius: Int?,
        @Query("userId")         userId: Int?
    ): Call<String>

    @GET("mobile/place/placedetail")
    fun getPlaceDetail(@Query("placeid") placeId: String): Call<String>

    /**
     * ishomepool is always sent as true or false, so this one endpoint both sets and clears the
     * home pool.
     */
    @POST("mobile/place/sethomepool")
    fun setHomePool(@Query("placeid") placeId: String, @Query("ishomepool") isHomePool: Boolean): Call<String>

    /**
     * joinClub, removeJoinClub and leaveClub each send only a String clubId in the query of a
     * bodiless POST.
     */
    @POST("mobile/club/joinclub")
    fun joinClub(@Query("clubId") clubId: String): Call<String>

    @POST("mobile/club/removejoinclub")
    fun removeJoinClub(@Query("clubId") clubId: String): Call<String>

    @POST("mobile/club/leaveclub")
    fun leaveClub(@Query("clubId") clubId: String): Call<String>

    /**
     * The list of user ids travels as a single query value. The reply is decoded as a BaseResponse
     * with a String payload, as in the other member-management calls below.
     */
    @POST("mobile/club/invitelistuser")
    fun inviteListUsers(@Query("clubId") clubId: Int, @Query("listUserId") listUserId: String): Call<BaseResponse<String>>

    @POST("mobile/club/approvejoinclublistuser")
    fun approveJoinClubUsers(@Query("clubId") clubId: Int, @Query("listUserId") listUserId: String): Call<BaseResponse<String>>

    @POST("mobile/club/removeuser")
    fun removeClubUser(@Query("clubId") clubId: Int, @Query("userId") userId: Int): Call<BaseResponse<String>>

    /**
     * roleId is an Int whose meaning is defined by the server. All three ids are always sent.
     */
    @POST("mobile/club/changeuserrole")
    fun changeUserClubRole(@Query("clubId") clubId: Int, @Query("userId") userId: Int, @Query("roleId") roleId: Int): Call<BaseResponse<String>>

    @POST("mobile/club/claimclub")
    fun claimClub(@Query("clubId") clubId: String): Call<String>

    /**
     * listErrorId carries several ids in one query value, and the comment text is percent-encoded
     * by Retrofit.
     */
    @POST("mobile/club/flagclub")
    fun flagClub(@Query("clubId") clubId: String, @Query("comment") comment: String, @Query("listErrorId") listErrorId: String): Call<String>

    @POST("mobile/club/deleteclub")
    fun deleteClub(@Body body: RequestBody): Call<String>

    /**
     * Mirrors addEditClubImage but targets the ajax/image path. A null teamId, isImageBanner or
     * part is omitted.
     */
    @retrofit2.http.Multipart
    @POST("ajax/image/syncClubImage")
    fun syncClubImage(@Query("teamId") teamId: Int?, @Query("isImageBanner") isImageBanner: Boolean?, @Part part: MultipartBody.Part?): Call<String>

    /**
     * teamId is a String here, while the image endpoints take an Int?.
     */
    @GET("mobile/club/getlistflag")
    fun getFlaggedClubs(@Query("teamId") teamId: String): Call<String>

    @GET("mobile/club/getlistclubbyuserid")
    fun getClubsByUserId(@Query("userid") userid: Int?): Call<String>

    /**
     * The suggestion, discovery and swimmer-search endpoints all take a caller-built body, so
     * their search criteria are set entirely at the call site.
     */
    @POST("mobile/discover/getlistusersuggestion")
    fun getSuggestedUsers(@Body body: RequestBody): Call<String>

    @POST("mobile/discover/discoveruser")
    fun discoverUsers(@Body body: RequestBody): Call<String>

    @POST("mobile/user/searchswimmernormal")
    fun searchSwimmers(@Body body: RequestBody): Call<String>

    /**
     * Both ids are non-null and always sent. inviteuserid is an Int and challengeid a Long.
     */
    @POST("mobile/challenges/invite")
    fun inviteToChallenge(@Query("inviteuserid") inviteUserId: Int, @Query("challengeid") challengeId: Long): Call<String>

    @POST("mobile/place/addplace")
    fun addPlace(@Body body: RequestBody): Call<String>

    /**
     * Follows the same (id, type, likeDate) pattern as the swim and composer like endpoints, keyed
     * by a String placeid.
     */
    @POST("mobile/place/updatelike")
    fun updatePlaceLike(@Query("placeid") placeId: String, @Query("type") type: Int, @Query("likeDate") likeDate: Long): Call<String>

    @POST("mobile/manualactivity/delete")
    fun deleteManualActivity(@Query("workoutId") workoutId: Long): Call<String>

    @POST("mobile/challenges/searchinviteuser")
    fun searchInviteUsers(@Body body: RequestBody): Call<String>

    /**
     * Combines optional location keys in the query with a caller-built body. A null longitude or
     * latitude is dropped.
     */
    @POST("mobile/upload/jsonUpload")
    fun uploadJson(@Query("longitude") longitude: Double?, @Query("latitude") latitude: Double?, @Body body: RequestBody): Call<String>

    @retrofit2.http.Multipart
    @POST("mobile/setting/uploadAvatar")
    fun uploadAvatar(@Part file: MultipartBody.Part?): Call<String>

    /**
     * Under the ajax/ path, and its reply is decoded into a BaseResponse holding WhatsNew.
     */
    @GET("ajax/versionnew/getversion")
    fun getVersion(@Query("platform") platform: String, @Query("versionname") versionName: String): Call<BaseResponse<WhatsNew>>

    @GET("mobile/workout/exportworkoutfit")
    fun exportWorkoutFit(@Query("workoutid") workoutId: Long): Call<ResponseBody>

    /**
     * Sits under user/setting rather than mobile/, so it resolves to a different branch of the
     * base URL.
     */
    @GET("user/setting/getbadwordlist")
    fun getBadWordList(): Call<String>

    /**
     * unitid, unitidDistance, fromDistance and fromDuration are non-null and always sent. Every
     * other value drops out when null.
     */
    @POST("mobile/user/saveuserlog")
    fun saveUserLog(@Query("userId") userID: Int?,
                    @Query("liststroketype") listStrokeType: String?,
                    @Query("liststroketypeIncluded") listStrokeTypeIncluded: String?,
                    @Query("liststroketypeExcluded") listStrokeTypeExcluded: String?,
                    @Query("courselengthbyunit") courseLengthByUnit: Int?,
                    @Query("unitid") unitId: Int,
                    @Query("unitidDistance") unitIdDistance: Int,
                    @Query("fromDistance") fromDistance: Int,
                    @Query("toDistance") toDistance: Int?,
                    @Query("fromDuration") fromDuration: Int,
                    @Query("toDuration") toDuration: Int?): Call<String>

    @FormUrlEncoded
    @POST("mobile/user/sign-up")
    fun signUp(@Query("firstName") firstName: String,
               @Query("lastName") lastName: String,
               @Query("email") email: String,
               @Field("password") password: String,
               @Query("birthdate") birthDate: Long?,
               @Query("longitude") longitude: Double?,
               @Query("latitude") latitude: Double?,
               @Query("versionandroid") versionAndroid: String): Call<String>

    /**
     * The step number is the only value sent. It goes in the query of a bodiless POST.
     */
    @POST("mobile/user/sign-up/completestep")
    fun completeSignUpStep(@Query("step") step: Int): Call<String>

    @GET("mobile/place/getdefaultlocation")
    fun getDefaultLocation(): Call<String>

    @GET("mobile/workoutcomposer/getswimmingequipment")
    fun getSwimmingEquipment(@Query("workoutcomposerid") workoutcomposerid: Long): Call<String>

    /**
     * eventId is an Int whose meaning is defined by the server. It is sent as the sole query key.
     */
    @POST("mobile/logfeature/addlogfeature")
    fun addLogFeature(@Query("eventId") eventId: Int): Call<String>

}
