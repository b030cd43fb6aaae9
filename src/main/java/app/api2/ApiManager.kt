/*
 * Gives screens the application's current SwimApi under two names, and asks the application
 * whether requests may go out.
 */
package app.api2

import app.api.SwimApplication

/**
 * The application's API seen from a screen: the SwimApi client and the gate that every request
 * passes first. The client is read from the application on each use, so a reinitSwimApi is seen
 * at once.
 */
class ApiManager(private val application: SwimApplication) {

    val service: SwimApi
        get() = application.swimApi

    val swimApi: SwimApi
        get() = application.swimApi

    fun isConnected(): Boolean = application.canSendRequests()
}
