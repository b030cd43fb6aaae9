/*
 * Pairs each pool-screen success with the meta.code text it is checked against; screens compare a
 * response's code with code.
 */
package app.constants

/**
 * Server result codes (meta.code) that the pool screens compare against. The backend replacement
 * must answer with the same values.
 */
enum class ApiResultCode(val code: String) {
    LOAD_WORKOUT_POOL_ASSOCIATION_SUCCESS("28_1_s"),
    SEARCH_WORKOUT_POOL_ASSOCIATION_SUCCESS("13_1_s"),
    GET_POOL_PROFILE_BY_ID_SUCCESFULLY("36_1_s")
}
