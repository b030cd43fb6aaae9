package app.api2

/** Retrofit service for the server's custom settings; it declares no calls yet. */
interface CustomApi
