/*
 * Keeps session values in SESSION_STORE, encrypted and decrypted through AesDecryptor, and offers
 * yes/no checks of the app's environment: signing certificate, installer, package name, su files,
 * hooking classes and a debugger. These methods share appContext. isSignatureValid sets it and
 * isInstallerValid reads it, so the signature check must run first. reportTampering only records
 * the package name as a Crashlytics custom key.
 */
package com.priladex.swimapp.fragmenttab.utils;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Debug;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.priladex.swimapp.R;

import java.io.File;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

/**
 * The encrypted session store ("AS" session identifier, "H" auth string, "AT" auth token) and the integrity
 * checks that MainApplication runs at start.
 */
public class PrefsUtils {
    private static final String PREFS = "SESSION_STORE";
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk"};
    /**
     * Set only by isSignatureValid; until that has run, isInstallerValid returns false.
     */
    private static Context appContext;

    /** The value stored under the key, decrypted; "" when there is none or it cannot be read. */
    public static String getString(Application app, String key) {
        String stored = app.getSharedPreferences(PREFS, 0).getString(key, "");
        try {
            // An empty stored value skips decryption. A value that fails to decrypt or decode also
            // gives "", so callers cannot tell a missing value from an unreadable one.
            return stored.isEmpty() ? "" : AesDecryptor.decrypt(stored);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return "";
        }
    }

    /** Stores the value encrypted (AesDecryptor.encrypt). */
    public static void put(Application app, String key, String value) {
        try {
            app.getSharedPreferences(PREFS, 0).edit().putString(key, AesDecryptor.encrypt(value)).apply();
        } catch (GeneralSecurityException e) {
            // A failed encryption writes nothing and is rethrown unchecked, so the caller sees it
            // instead of keeping the old value without knowing.
            throw new IllegalStateException(e);
        }
    }

    /** Valid only when a signing certificate's SHA-256 equals the release one in R.string.release_signature_sha256. */
    @SuppressWarnings("deprecation")
    public static boolean isSignatureValid(Context context) {
        // Stored before any return, so the installer check has a context even when this method
        // returns false.
        appContext = context.getApplicationContext();
        String expected = context.getString(R.string.release_signature_sha256);
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // A null signature array counts as invalid.
            if (info.signatures == null) {
                return false;
            }
            for (Signature signature : info.signatures) {
                StringBuilder hex = new StringBuilder();
                for (byte b : MessageDigest.getInstance("SHA-256").digest(signature.toByteArray())) {
                    // %02X gives upper-case hex and the comparison ignores case, so the resource
                    // may hold either case, but colons or spaces in it would not match.
                    hex.append(String.format("%02X", b));
                }
                // An empty expected value never matches, so every certificate is rejected.
                if (!expected.isEmpty() && expected.equalsIgnoreCase(hex.toString())) {
                    return true;
                }
            }
        } catch (Exception e) {
            // Any failure, such as a missing package or digest, counts as invalid.
            return false;
        }
        return false;
    }

    public static boolean isRooted() {
        for (String path : SU_PATHS) {
            // Only whether a file exists at one of the fixed paths is tested.
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isHooked() {
        for (String name : new String[]{"de.robv.android.xposed.XposedBridge", "com.saurik.substrate.MS"}) {
            try {
                // Class.forName looks through this class's own loader; finding either name returns
                // true at once.
                Class.forName(name);
                return true;
            } catch (ClassNotFoundException ignored) {
            }
        }
        return false;
    }

    public static boolean isDebuggerAttached() {
        // waitingForDebugger also counts the time a waitForDebugger call is blocked before
        // anything attaches.
        return Debug.isDebuggerConnected() || Debug.waitingForDebugger();
    }

    /** The installer of the package that the last isSignatureValid call checked must be Google Play. */
    @SuppressWarnings("deprecation")
    public static boolean isInstallerValid() {
        if (appContext == null) {
            return false;
        }
        String installer = appContext.getPackageManager().getInstallerPackageName(appContext.getPackageName());
        return "com.android.vending".equals(installer);
    }

    public static boolean isPackageValid(Context context) {
        // The running package name must match the fixed one exactly.
        return "com.priladex.swimapp".equals(context.getPackageName());
    }

    public static void reportTampering(Context context) {
        // Only a custom key is set; Crashlytics sends it with the next crash or non-fatal report,
        // not on its own.
        FirebaseCrashlytics.getInstance().setCustomKey("tampering", context.getPackageName());
    }
}
