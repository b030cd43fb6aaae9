/*
 * Hosts every screen of the app, one fragment at a time in main_container, and records navigation
 * itself in two parallel stacks. classStack holds each screen's class and bundleStack holds that
 * same screen's argument Bundle at the same index. Push, replace and pop keep both stacks the same
 * size. A screen shown again is rebuilt by reflection from its class and Bundle, so its state
 * survives only in that Bundle. The activity also holds the session (profile, login flag, tour
 * step), loads the bad-word list and the shop promotion, passes results and permission answers to
 * the fragments, and relays watch messages.
 */
package com.priladex.swimapp.fragmenttab.base;

import android.content.Intent;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import com.priladex.swimapp.R;
import com.priladex.swimapp.fragmenttab.interfaces.BaseFragmentListener;
import com.priladex.swimapp.fragmenttab.screen.registration.LoginScreen;
import com.priladex.swimapp.fragmenttab.screen.registration.OnboardingLocationScreen;
import com.priladex.swimapp.fragmenttab.screen.registration.OnboardingNotificationsScreen;
import com.priladex.swimapp.fragmenttab.screen.registration.OnboardingProfileScreen;
import com.priladex.swimapp.fragmenttab.screen.registration.OnboardingWelcomeScreen;
import com.priladex.swimapp.fragmenttab.screen.registration.SignUp;
import com.priladex.swimapp.fragmenttab.screen.registration.StartupScreen;
import com.priladex.swimapp.fragmenttab.screennew.NewSplashScreen;
import com.priladex.swimapp.fragmenttab.utils.LocationTracker;
import com.priladex.swimapp.shared.utils.JsonUtils;
import com.priladex.swimapp.shared.utils.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import app.api.SwimApplication;
import app.auth.FacebookConnection;
import app.auth.GoogleConnection;
import app.dialog.CrashUserReporter;
import app.api2.ApiClient;
import app.api2.ApiManager;
import app.data.model.DeviceInfo;
import app.data.model.UserProfile;
import app.login.LoginManager;
import app.model2.Promotion;
import app.model.AnimationDirection;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The app's only activity. It keeps the screen stack as two index-aligned stacks (fragment classes
 * and their argument Bundles), shows one screen at a time in R.id.main_container, and holds the
 * signed-in user.
 */
public class MainActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    /**
     * Set in onCreate and cleared in onDestroy, but only if it still points to this activity. A
     * newer activity created before the old one is destroyed therefore keeps its reference.
     */
    private static MainActivity instance;

    /**
     * Index-aligned with bundleStack: entry i of each stack describes the same screen, and the top
     * entry is the screen on show. Code that edits one stack directly must edit the other the same
     * way.
     */
    public final Stack<Class<? extends Fragment>> classStack = new Stack<>();
    public final Stack<Bundle> bundleStack = new Stack<>();
    public int currentTabIndex;

    /**
     * Starts as an empty profile, so readers see an empty object rather than null before sign-in.
     * setUserProfile and storeUserProfile replace it.
     */
    public UserProfile userProfile = new UserProfile();
    public int loginFailCount;
    public boolean wearMode;
    public boolean connectWithSwimmers;
    /**
     * A final holder whose flag updateSyncCount sets.
     */
    public final SyncStatus syncStatus = new SyncStatus();
    public final Map<String, String> devicePrefKeys = new HashMap<>();
    public boolean linkingAccount;
    public boolean useSubmit;
    public boolean signUpMode;
    public FacebookConnection facebookHelper;
    public GoogleConnection googleHelper;
    /**
     * The typeface fields are aliases filled in onCreate. typeface, regularTypeface,
     * defaultTypeface and appTypeface hold the regular face; mediumTypeface, typefaceMedium and
     * titleTypeface hold the semibold one.
     */
    public Typeface typeface;
    public Typeface regularTypeface;
    public Typeface mediumTypeface;
    public Typeface defaultTypeface;
    public DisplayMetrics displayMetrics;
    public Typeface typefaceMedium;
    public Typeface titleTypeface;
    public Typeface appTypeface;
    public Promotion shopPromotion;
    public boolean closeOnResume;
    public boolean initialZoomPending;
    public boolean ignoreCameraChange;
    public boolean mapAvailable;
    public boolean resetWorkoutFilter;
    /**
     * Stays NEXT until setAnimationDirection changes it.
     */
    public AnimationDirection animationDirection = AnimationDirection.NEXT;

    /**
     * Key-value pairs kept for the session only: setDevicePref adds them and resetSessionData
     * clears them.
     */
    private final Map<String, String> devicePrefs = new HashMap<>();
    private LoginManager loginManager;
    /**
     * The screen registered through setCurrentFragment; while its hasContent() is true,
     * onBackPressed does nothing.
     */
    private BaseFragmentListener currentFragment;
    private Fragment visibleFragment;
    private boolean backPressPending;
    public boolean loggedIn;
    private boolean guestMode = true;
    /**
     * The tour step that updateTour opens. Values 1 to 4 open a screen, and anything else opens
     * none.
     */
    private int tourStep;
    /**
     * Starts at step 1; goToStep, updateTour and setOnboardingStep move it.
     */
    private int onboardingStep = 1;
    private Object returnPage;
    private View progressView;
    private LocationTracker locationTracker;
    private Parcelable savedLayout;
    private Object screenListener;
    private Object typeMember;
    private Object settings;
    /**
     * Static, so a word list loaded by one activity stays for later ones, and for getBadWordFilter
     * callers that have no activity.
     */
    private static final BadWordFilter badWordFilter = new BadWordFilter();
    /**
     * Created in onCreate and kept for the activity's life. openStoredNotification asks it to open
     * a push that was stored earlier.
     */
    private NotificationOpenHandler notificationOpenHandler;

    /**
     * This getter and most of the static getters below return the field set in onCreate, which is
     * null before onCreate and after onDestroy.
     */
    public static MainActivity getInstance() {
        return instance;
    }

    public static MainActivity instance() {
        return instance;
    }

    public static MainActivity currentInstance() {
        return instance;
    }

    /**
     * Unlike the getters around it, this one asks BaseTabFragment instead of reading the field;
     * getActiveInstance follows it.
     */
    public static MainActivity getCurrentActivity() {
        return BaseTabFragment.getCurrentActivity();
    }

    public static MainActivity getActiveInstance() {
        return getCurrentActivity();
    }

    public static MainActivity getMainActivity() {
        return instance;
    }

    public static FragmentActivity getRunningActivity() {
        return instance;
    }

    public static MainActivity getActivity() {
        return instance;
    }

    public static MainActivity getInstanceOrNull() {
        return instance;
    }

    /**
     * Typed as Context for callers that only need one; it is null in the same cases as the field.
     */
    public static android.content.Context getContext() {
        return instance;
    }

    /**
     * Lets code without an activity check text against the shared word list.
     */
    public static BadWordFilter getBadWordFilter() {
        return badWordFilter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored before the rest of setup, so the static getters already work while the first
        // screen is being created.
        instance = this;
        setContentView(R.layout.activity_main);
        progressView = findViewById(R.id.progress_overlay);
        // Both fonts are read from assets once per activity and shared through the typeface
        // fields.
        regularTypeface = Typeface.createFromAsset(getAssets(), "fonts/sanfranciscodisplay_regular.otf");
        mediumTypeface = Typeface.createFromAsset(getAssets(), "fonts/sanfranciscodisplay_semibold.otf");
        typeface = regularTypeface;
        defaultTypeface = regularTypeface;
        appTypeface = regularTypeface;
        typefaceMedium = mediumTypeface;
        titleTypeface = mediumTypeface;
        displayMetrics = getResources().getDisplayMetrics();
        loginManager = new LoginManager();
        facebookHelper = new FacebookConnection();
        googleHelper = new GoogleConnection();
        // Requested on every create. The answer fills the static filter later, so text checked
        // before it arrives finds no words.
        loadBadWords();
        notificationOpenHandler = new NotificationOpenHandler(this);
        com.onesignal.b3.setNotificationOpenedHandler(notificationOpenHandler);
        // The startup screen becomes the stack's bottom entry, shown without animation.
        showFragment(new StartupScreen(), AnimationDirection.No_Direction);
    }

    @Override
    protected void onDestroy() {
        // The registered tracker's updates are stopped so it does not keep running after the
        // activity.
        if (locationTracker != null) {
            locationTracker.stopLocationUpdates();
        }
        super.onDestroy();
        // The field is cleared only if no newer activity has replaced it.
        if (instance == this) {
            instance = null;
        }
    }

    /** Sign-in results go to the sign-in helpers, then to the screens on show. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        facebookHelper.onActivityResult(requestCode, resultCode, data);
        googleHelper.onActivityResult(requestCode, resultCode, data);
        // Every fragment the manager holds gets the result, not only the one that asked. Each
        // fragment must therefore check requestCode itself.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** Permission answers go to the screens on show, as activity results do. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // As with activity results, each fragment must ignore request codes it did not issue.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        // The Google API client callbacks are passed straight to the Google sign-in helper.
        googleHelper.onConnected(bundle);
    }

    @Override
    public void onConnectionSuspended(int cause) {
        googleHelper.onConnectionSuspended(cause);
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        googleHelper.onConnectionFailed(result);
    }

    // ---- navigation ----

    /** Pushes the screen on the stack and shows it. */
    public void showFragment(Fragment fragment, AnimationDirection direction) {
        // Class and Bundle are pushed before the transaction. The stacks therefore change even
        // when show skips the transaction because the state is saved or the activity is destroyed.
        classStack.push(fragment.getClass());
        // argumentsOf attaches an empty Bundle when the fragment has none, so the stored Bundle is
        // the very object the fragment reads. Changes a screen makes to its arguments are seen
        // when it is rebuilt; applyFilters relies on this.
        bundleStack.push(argumentsOf(fragment));
        show(fragment, direction);
    }

    /** Puts the screen in place of the top one. */
    public void replaceFragment(Fragment fragment, AnimationDirection direction) {
        // On an empty stack this is simply a push.
        if (!classStack.isEmpty()) {
            classStack.pop();
            bundleStack.pop();
        }
        showFragment(fragment, direction);
    }

    public void replaceScreen(Fragment fragment, AnimationDirection direction) {
        replaceFragment(fragment, direction);
    }

    /** Closes the top screen and shows the one under it again, built from its class and Bundle. */
    public void popFragment(AnimationDirection direction) {
        // With one screen left, or none, popping ends the activity instead of leaving an empty
        // container.
        if (classStack.size() <= 1) {
            finish();
            return;
        }
        classStack.pop();
        bundleStack.pop();
        // After the pop, the fragment still in the container is the screen being closed.
        Fragment top = getSupportFragmentManager().findFragmentById(R.id.main_container);
        if (top instanceof BaseTabFragment && ((BaseTabFragment) top).overlapsChild()) {
            // The screen under an overlapping one was kept: closing the overlap shows it again as it was.
            if (!getSupportFragmentManager().isStateSaved()) getSupportFragmentManager().beginTransaction().remove(top).commit();
            return;
        }
        try {
            // The screen class needs a public no-argument constructor; without one the reflection
            // error is rethrown as IllegalStateException.
            Fragment fragment = classStack.peek().newInstance();
            fragment.setArguments(bundleStack.peek());
            show(fragment, direction);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Forgets every screen on the stack; the next push starts a new one. */
    public void clearScreens() {
        // Nothing is removed from the fragment manager: the screen on show stays until the next
        // push replaces it.
        classStack.clear();
        bundleStack.clear();
    }

    public Stack<Bundle> getFragmentStack() {
        return bundleStack;
    }

    // ---- the same navigation under the names the screens use ----

    public void showFragment(Fragment fragment) {
        // This overload and the aliases below all end in showFragment or popFragment. NEXT is the
        // default direction for pushes and PREVIOUS for pops.
        showFragment(fragment, AnimationDirection.NEXT);
    }

    public void showScreen(Fragment fragment) {
        showFragment(fragment, AnimationDirection.NEXT);
    }

    public void showScreen(Fragment fragment, AnimationDirection direction) {
        showFragment(fragment, direction);
    }

    public void pushFragment(Fragment fragment) {
        showFragment(fragment, AnimationDirection.NEXT);
    }

    public void pushFragment(Fragment fragment, AnimationDirection direction) {
        showFragment(fragment, direction);
    }

    /** Closes the top count screens (keeping the first), then pushes the screen. */
    public void pushFragment(Fragment fragment, int count, AnimationDirection direction) {
        // Pops at most count entries and never the bottom one. With 4 screens and count 5, three
        // are popped, and the new screen becomes the second entry.
        for (int i = 0; i < count && classStack.size() > 1; i++) {
            classStack.pop();
            bundleStack.pop();
        }
        showFragment(fragment, direction);
    }

    public void pushScreen(Fragment fragment, AnimationDirection direction) {
        showFragment(fragment, direction);
    }

    public void navigateTo(Fragment fragment, AnimationDirection direction) {
        showFragment(fragment, direction);
    }

    public void addFragment(Fragment fragment, AnimationDirection direction) {
        showFragment(fragment, direction);
    }

    public void openFragment(Fragment fragment, AnimationDirection direction) {
        showFragment(fragment, direction);
    }

    public void openScreen(Fragment fragment, AnimationDirection direction) {
        showFragment(fragment, direction);
    }

    public void openScreenAnimated(Fragment fragment, AnimationDirection direction) {
        showFragment(fragment, direction);
    }

    public void showFragmentWithoutDirection(Fragment fragment, AnimationDirection direction) {
        // The direction argument is not used: the screen always appears without animation.
        showFragment(fragment, AnimationDirection.No_Direction);
    }

    /** Puts the screen on top of the stack; Back returns to the one under it (the activity detail's sub-screens). */
    public void replaceAtStack(Fragment fragment, AnimationDirection direction) {
        showFragment(fragment, direction);
    }

    public void popFragment() {
        popFragment(AnimationDirection.PREVIOUS);
    }

    public void popScreen() {
        popFragment(AnimationDirection.PREVIOUS);
    }

    public void popScreen(AnimationDirection direction) {
        popFragment(direction);
    }

    /** Closes the top count screens; the last one shown is built again from its class and Bundle. */
    public void popScreens(AnimationDirection direction, int count) {
        // Pops count - 1 entries here while more than two remain, and popFragment closes one more
        // and rebuilds the new top. With 5 screens and count 3, two are popped here, popFragment
        // closes the third, and the second screen is rebuilt. A count of 1 or less is a single
        // pop.
        for (int i = 1; i < count && classStack.size() > 2; i++) {
            classStack.pop();
            bundleStack.pop();
        }
        popFragment(direction);
    }

    public void goBack() {
        popFragment(AnimationDirection.PREVIOUS);
    }

    public void goBack(AnimationDirection direction) {
        popFragment(direction);
    }

    public void navigateBack() {
        popFragment(AnimationDirection.PREVIOUS);
    }

    public void navigateBack(AnimationDirection direction) {
        popFragment(direction);
    }

    public void navigateBackTo(AnimationDirection direction) {
        popFragment(direction);
    }

    public void navigate(AnimationDirection direction) {
        popFragment(direction);
    }

    public void navigateTo(AnimationDirection direction) {
        popFragment(direction);
    }

    public void closeFragment(AnimationDirection direction) {
        popFragment(direction);
    }

    public void exitScreen() {
        popFragment(AnimationDirection.PREVIOUS);
    }

    public void popBackStack() {
        popFragment(AnimationDirection.PREVIOUS);
    }

    /** Goes back to the first screen of the stack. */
    public void popToRoot() {
        // With n screens this asks for n - 1 pops: popScreens stops at two entries, and
        // popFragment closes the second and rebuilds the bottom one. With 4 screens, two are
        // popped in the loop and one in popFragment.
        popScreens(AnimationDirection.PREVIOUS, classStack.size() - 1);
    }

    public void clearBackStack() {
        clearScreens();
    }

    public void clearBackstack() {
        clearScreens();
    }

    /** Screens are built anew from their class and Bundle, so no fragment instance is kept to drop; the stack stays. */
    public void clearFragments() {
    }

    /**
     * Before another bottom tab opens, and after an activity is edited. Screens are built anew from their class and
     * Bundle, so nothing is kept to reset: the stack stays (a tab's screen is the stack's bottom, which the next tab replaces).
     */
    public void resetNavigation() {
    }

    /** Shows the top screen again, built anew from its class and Bundle. */
    public void refreshScreen() {
        // An empty stack has nothing to rebuild.
        if (classStack.isEmpty()) {
            return;
        }
        try {
            // A fresh instance with the stored Bundle replaces the screen on show without
            // animation; any state not written to the Bundle is lost.
            Fragment fragment = classStack.peek().newInstance();
            fragment.setArguments(bundleStack.peek());
            show(fragment, AnimationDirection.No_Direction);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The stack accessors from here on return the live stacks, not copies. A caller that changes
     * one list must keep the other aligned.
     */
    public List<Class<? extends Fragment>> getClassStack() {
        return classStack;
    }

    public List<Bundle> getBundleStack() {
        return bundleStack;
    }

    public List<Bundle> getFragmentArgs() {
        return bundleStack;
    }

    public List<Bundle> fragmentArgs() {
        return bundleStack;
    }

    public List<Bundle> getFragmentArguments() {
        return bundleStack;
    }

    public Stack<Bundle> argumentsStack() {
        return bundleStack;
    }

    public List<Class<? extends Fragment>> fragmentClasses() {
        return classStack;
    }

    public List<Class<? extends Fragment>> getBackStack() {
        return classStack;
    }

    public List<Bundle> getBackStackArguments() {
        return bundleStack;
    }

    public List<Bundle> getScreenStates() {
        return bundleStack;
    }

    public List<Bundle> getStateStack() {
        return bundleStack;
    }

    public List<Class<? extends Fragment>> getScreenClasses() {
        return classStack;
    }

    public List<Bundle> getScreenData() {
        return bundleStack;
    }

    public List<Bundle> getMapSubSnapshot() {
        return bundleStack;
    }

    /** The Bundle of the screen index places below the top one (0: the top, 1: the screen under it). */
    public Bundle getFragmentArguments(int index) {
        // Counts from the top. With the stack [A, B, C], index 0 gives C's Bundle and index 2
        // gives A's; an index out of range gives null.
        return index >= 0 && index < bundleStack.size() ? bundleStack.get(bundleStack.size() - 1 - index) : null;
    }

    public Bundle getPageArguments(int index) {
        return getFragmentArguments(index);
    }

    /** The Bundle of the newest screen of that class (simple name), or of a subclass of it, on the stack. */
    public Bundle getFragmentArguments(String fragmentSimpleName) {
        // Searches from the top down, and for each entry walks up its superclasses. A name
        // therefore matches the newest screen that is, or extends, a class with that simple name,
        // whatever its package.
        for (int i = classStack.size() - 1; i >= 0; i--) {
            for (Class<?> c = classStack.get(i); c != null; c = c.getSuperclass()) {
                if (c.getSimpleName().equals(fragmentSimpleName)) {
                    return bundleStack.get(i);
                }
            }
        }
        return null;
    }

    public Bundle findArguments(String fragmentSimpleName) {
        return getFragmentArguments(fragmentSimpleName);
    }

    public Bundle findBundle(String fragmentSimpleName) {
        return getFragmentArguments(fragmentSimpleName);
    }

    public Bundle getFragmentBundle(String fragmentSimpleName) {
        return getFragmentArguments(fragmentSimpleName);
    }

    public List<Bundle> getFragmentBundles() {
        return bundleStack;
    }

    public List<Class<? extends Fragment>> getFragmentClasses() {
        return classStack;
    }

    @Override
    public void onBackPressed() {
        // A registered current screen whose hasContent() is true takes Back, and nothing else
        // happens here.
        if (currentFragment != null && currentFragment.hasContent()) {
            return;
        }
        Fragment screen = getSupportFragmentManager().findFragmentById(R.id.main_container);
        // Next, the screen in the container may handle Back itself by returning true. Only when it
        // does not is the top entry popped.
        if (screen instanceof BaseTabFragment && ((BaseTabFragment) screen).onBackPressed()) {
            return;
        }
        popFragment(AnimationDirection.PREVIOUS);
    }

    private Bundle argumentsOf(Fragment fragment) {
        // The Bundle attached here becomes the stack entry, so the fragment and the stack share
        // one object.
        if (fragment.getArguments() == null) {
            fragment.setArguments(new Bundle());
        }
        return fragment.getArguments();
    }

    private void show(Fragment fragment, AnimationDirection direction) {
        // A commit after the state is saved would throw, so the screen change is dropped instead.
        // The caller has already changed the stacks at that point.
        if (getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED || getSupportFragmentManager().isStateSaved()) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // No_Direction sets no animation, and POPUP_OPEN animates only the entering screen.
        if (direction == AnimationDirection.NEXT) {
            transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
        } else if (direction == AnimationDirection.PREVIOUS) {
            transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
        } else if (direction == AnimationDirection.POPUP_OPEN) {
            transaction.setCustomAnimations(R.anim.slide_in_up, 0);
        }
        // An overlapping screen is added on top and leaves the current one attached beneath it,
        // for popFragment to reveal later. Any other screen replaces whatever the container holds.
        if (fragment instanceof BaseTabFragment && ((BaseTabFragment) fragment).overlapsChild()) {
            // The fragment's tag is its simple class name.
            transaction.add(R.id.main_container, fragment, fragment.getClass().getSimpleName()).commit();
        } else {
            transaction.replace(R.id.main_container, fragment, fragment.getClass().getSimpleName()).commit();
        }
    }

    public void setAnimationDirection(AnimationDirection direction) {
        animationDirection = direction;
    }

    /** While the activity is started (between onStart and onStop). */
    public boolean isActive() {
        return getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
    }

    public boolean isActivityVisible() {
        // True only between onResume and onPause.
        return getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
    }

    /** Location may be used once fine or coarse location is granted. */
    public boolean canUseLocation() {
        // Either permission is enough, so a coarse-only grant also counts as usable location.
        return checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) == android.content.pm.PackageManager.PERMISSION_GRANTED
                || checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) == android.content.pm.PackageManager.PERMISSION_GRANTED;
    }

    /** Sets the app font on every text of the view tree. */
    public void overrideFonts(View view) {
        // Recurses through every group and sets the regular typeface on each TextView leaf, which
        // includes buttons and edit texts, since they are TextView subclasses.
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                overrideFonts(group.getChildAt(i));
            }
        } else if (view instanceof android.widget.TextView) {
            ((android.widget.TextView) view).setTypeface(typeface);
        }
    }

    /**
     * The screen registered here decides in onBackPressed whether Back goes any further.
     */
    public void setCurrentFragment(BaseFragmentListener fragment) {
        currentFragment = fragment;
    }

    public BaseFragmentListener getCurrentFragment() {
        return currentFragment;
    }

    public void setVisibleFragment(Fragment fragment) {
        visibleFragment = fragment;
    }

    public boolean isBackPressPending() {
        return backPressPending;
    }

    public void setBackPressPending(boolean pending) {
        backPressPending = pending;
    }

    public boolean isOverlayVisible() {
        // True while the overlay shown by showProgress is up.
        return progressView.getVisibility() == View.VISIBLE;
    }

    public void refreshToolbar() {
    }

    // ---- progress and messages ----

    public void showProgress() {
        // Must not run before onCreate, because progressView is only found there.
        progressView.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        progressView.setVisibility(View.GONE);
    }

    /**
     * Every loading, loader and dialog variant below shows or hides the same overlay; the message
     * text does not change what appears.
     */
    public void showLoading(String message) {
        showProgress();
    }

    public void hideLoading() {
        hideProgress();
    }

    public void showProgress(String message) {
        showProgress();
    }

    public void showLoading() {
        showProgress();
    }

    public void showLoader() {
        showProgress();
    }

    public void hideLoader() {
        hideProgress();
    }

    public void startLoading() {
        showProgress();
    }

    public void dismissLoading() {
        hideProgress();
    }

    public void showLoadingDialog() {
        showProgress();
    }

    public void showLoadingDialog(String message) {
        showProgress();
    }

    public void hideLoadingDialog() {
        hideProgress();
    }

    public void closeLoadingDialog() {
        hideProgress();
    }

    public void showLoadingMessage(String message) {
        showProgress();
    }

    public void hideOverlay() {
        hideProgress();
    }

    public void showToast(String message) {
        showMessage(message);
    }

    public void showErrorMessage(String message) {
        showMessage(message);
    }

    public void showError(String message) {
        showMessage(message);
    }

    public void showAlert(String message) {
        showMessage(message);
    }

    public void hideKeyboard() {
        // When no view has focus there is no keyboard window to hide.
        View focus = getCurrentFocus();
        if (focus != null) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public void showMessage(String message) {
        // Every message alias ends in a long toast, so errors and alerts look the same as plain
        // messages.
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    // ---- application and session ----

    public SwimApplication getSwimApplication() {
        // The cast holds only while SwimApplication is the application class.
        return (SwimApplication) getApplication();
    }

    /**
     * Every name below returns the same application; getApiClient and getApi also return the
     * application itself, not a client.
     */
    public SwimApplication getApp() {
        return getSwimApplication();
    }

    public SwimApplication swimApplication() {
        return getSwimApplication();
    }

    public SwimApplication getBaseApplication() {
        return getSwimApplication();
    }

    public SwimApplication getSwimApp() {
        return getSwimApplication();
    }

    public SwimApplication fetchApp() {
        return getSwimApplication();
    }

    public SwimApplication swimApp() {
        return getSwimApplication();
    }

    public SwimApplication getApplicationObj() {
        return getSwimApplication();
    }

    public SwimApplication getApiClient() {
        return getSwimApplication();
    }

    public SwimApplication getAppController() {
        return getSwimApplication();
    }

    public SwimApplication getApi() {
        return getSwimApplication();
    }

    /** Requests go out only while this is true (network available, or signed in). */
    public boolean isConnected() {
        return getSwimApplication().canSendRequests();
    }

    public boolean isOnline() {
        return isConnected();
    }

    public boolean isNetworkAvailable() {
        // Checks the device network directly, unlike isConnected, which asks the application.
        return NetworkUtils.isNetworkAvailable(this);
    }

    /**
     * Every profile getter returns the same live object, so a change made through one is seen
     * through all of them.
     */
    public UserProfile getCurrentUser() {
        return userProfile;
    }

    public UserProfile getProfile() {
        return userProfile;
    }

    public UserProfile getLoginInfo() {
        return userProfile;
    }

    public UserProfile getProfileHolder() {
        return userProfile;
    }

    public void updateUserProfile(UserProfile profile) {
        setUserProfile(profile);
    }

    /** Keeps the server's profile as the user's, with the sign-in saved as "email:password" or "socialType:socialId". */
    public void storeUserProfile(UserProfile profile) {
        // A first part containing "@" is taken as an e-mail, and the second part becomes the
        // password. Any other two-part value is read as social type and id, e.g. "type:123". A
        // value that does not split into exactly two parts leaves the profile's sign-in fields as
        // they were.
        String[] signIn = StartupScreen.getSavedCredentials(this).split(":");
        if (signIn.length == 2 && signIn[0].contains("@")) {
            profile.setPassword(signIn[1]);
        } else if (signIn.length == 2) {
            profile.setSocialType(signIn[0]);
            profile.setSocialId(signIn[1]);
        }
        setUserProfile(profile);
    }

    public boolean isUserLoggedIn() {
        return loggedIn;
    }

    public boolean getLoggedIn() {
        return loggedIn;
    }

    public LoginManager getLoginManager() {
        return loginManager;
    }

    public void setUserProfile(UserProfile profile) {
        userProfile = profile;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setAuthToken(String token) {
        // Stored on the shared ApiClient, so every later request of every service carries it; null
        // stops it from being sent.
        ApiClient.setAuthToken(token);
    }

    public void setGuestMode(boolean guest) {
        guestMode = guest;
    }

    /** Sign-in completed (e-mail, Google, Facebook, sign-up or the start screen's saved sign-in). */
    public void onSignedIn() {
        // Sets the flag first. It then tags crash reports with the profile, fetches the promotion,
        // and on a later main-loop turn opens a push stored while signed out.
        loggedIn = true;
        CrashUserReporter.INSTANCE.setUser(userProfile);
        loadShopPromotion();
        openStoredNotification();
    }

    /** The shop tab opens the current promotion's links when the server has one (shopPromotion). */
    private void loadShopPromotion() {
        getSwimApplication().swimApi.getCurrentPromotion().enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // An error status gives a null body, and that or any other parse failure lands
                    // in the catch, which leaves shopPromotion unchanged.
                    JSONObject json = new JSONObject(response.body());
                    // The promotion is kept only when meta.code ends in "_s" and data is present;
                    // any other parsed answer sets it to null.
                    shopPromotion = json.getJSONObject("meta").getString("code").endsWith("_s") && !json.isNull("data")
                            ? JsonUtils.fromJsonWithDates(Promotion.class, json.getJSONObject("data").toString()) : null;
                } catch (Exception e) {
                    DebugLog.error("getCurrentPromotion error: " + e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A network failure is only logged; shopPromotion keeps its previous value.
                DebugLog.error("getCurrentPromotion onFailure: " + t.getMessage());
            }
        });
    }

    public void resetSessionData() {
        // Only the device prefs are cleared; the profile and the login flag stay as they are.
        devicePrefs.clear();
    }

    public void setDevicePref(String key, String value) {
        devicePrefs.put(key, value);
    }

    public void setTourStep(int step) {
        tourStep = step;
    }

    // ---- onboarding after sign-up: steps 1 to 4 are numbered (welcome, location, notifications, profile) ----

    public int getOnboardingStep() {
        return onboardingStep;
    }

    public void setOnboardingStep(int step) {
        onboardingStep = step;
    }

    public int getOnboardingStepCount() {
        // The four numbered steps are welcome, location, notifications and profile, matching the
        // screen array in updateTour.
        return 4;
    }

    public int getTotalSteps() {
        return getOnboardingStepCount();
    }

    /** The step after the numbered ones: a screen whose step is below it goes on to the next step. */
    public int getOnboardingStepLimit() {
        // Step 5 with four steps. A tour at this step or beyond opens no screen.
        return getOnboardingStepCount() + 1;
    }

    /** Moves the tour to this step and tells the server (sign-up/completestep). */
    public void goToStep(int step) {
        // Both counters move together, so a later updateTour opens this step.
        onboardingStep = step;
        tourStep = step;
        // The server is told without waiting, because the local step has already changed; a
        // failure is only logged.
        getSwimApplication().swimApi.completeSignUpStep(step).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DebugLog.debug("completeSignUpStep body: " + response.body());
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DebugLog.error("completeSignUpStep onFailure: " + t.getMessage());
            }
        });
    }

    /** A new account's tour: the screen of its current step opens over the page just shown. */
    public void updateTour() {
        // Steps below 1, or at the limit and above, open nothing. For example tourStep 2 opens the
        // location screen, and tourStep 5 opens nothing.
        if (tourStep < 1 || tourStep >= getOnboardingStepLimit()) {
            return;
        }
        // All four screens are built each time, but only the one at tourStep - 1 is shown.
        Fragment[] steps = {new OnboardingWelcomeScreen(), new OnboardingLocationScreen(),
                new OnboardingNotificationsScreen(), new OnboardingProfileScreen()};
        Fragment step = steps[tourStep - 1];
        onboardingStep = tourStep;
        // Posted, so the push runs on a later main-loop turn, after the work in progress, and puts
        // the step screen above the page being shown.
        new Handler(Looper.getMainLooper()).post(() -> showFragment(step, AnimationDirection.NEXT));
    }

    public void setReturnPage(Object page) {
        returnPage = page;
    }

    public void updateSyncCount(boolean success) {
        // Records whether the last sync succeeded.
        syncStatus.setSynced(success);
    }

    public void syncUrlChooser() {
    }

    /** The signed-in user's home: the feed tab, with no screen under it. */
    public void goToMainPage() {
        // Clearing first makes the feed the only entry, so Back from it ends the activity.
        clearScreens();
        showFragment(new com.priladex.swimapp.fragmenttab.screennew.FeedFragment(), AnimationDirection.No_Direction);
    }

    /** Marks the bottom tab with this index (feed, progress, workouts, challenges) as the current one. */
    public void selectTab(int index) {
        currentTabIndex = index;
    }

    /** The last onboarding step is done: the app opens at its home. */
    public void finishOnboarding() {
        // Moving to step 5 sets tourStep to 5 as well, so any later updateTour opens nothing.
        goToStep(getOnboardingStepLimit());
        goToMainPage();
    }

    /** The onboarding profile was saved into userProfile; its screen has already moved on to the last step. */
    public void onProfileSaved() {
    }

    /** After signing in: the start, intro, log-in and sign-up screens leave the stack. */
    public void closeLoginScreens() {
        List<Class<?>> loginScreens = Arrays.asList(StartupScreen.class, NewSplashScreen.class, LoginScreen.class, SignUp.class);
        // Walks from the top down, so removing an entry does not shift the indexes still to be
        // visited. The same index is removed from both stacks to keep them aligned. Only exact
        // classes match, not subclasses, and the screen on show does not change.
        for (int i = classStack.size() - 1; i >= 0; i--) {
            if (loginScreens.contains(classStack.get(i))) {
                classStack.remove(i);
                bundleStack.remove(i);
            }
        }
    }

    /** Saved credentials no longer sign in: the intro is shown so the user can sign in again. */
    /** The start screen's login round ended: unless it signed the user in, the splash takes over. */
    public void onAutoLoginFailed() {
        // A sign-in that succeeded in the same round wins; only a signed-out user is sent to the
        // splash.
        if (loggedIn) {
            return;
        }
        // The stack is cleared so Back from the splash ends the activity instead of returning to
        // the startup screen.
        clearScreens();
        showFragment(new NewSplashScreen(), AnimationDirection.No_Direction);
    }

    /** The start screen closed: a push opened meanwhile (kept while it signed in) is opened now. */
    public void onStartupClosed() {
        openStoredNotification();
    }

    /** A push opened while signed out was stored; after sign-in it opens its screen, once. */
    private void openStoredNotification() {
        // Runs on a later main-loop turn, not inside the caller.
        new Handler(Looper.getMainLooper()).post(() -> notificationOpenHandler.openStored());
    }

    /** The server answered 401: the session is over, so the user logs in again. */
    public void onSessionExpired() {
        // Clears the session in this order: login flag, crash-report user, then the auth token, so
        // requests sent after this carry no token. The login screen then becomes the only stack
        // entry.
        loggedIn = false;
        CrashUserReporter.INSTANCE.clearUser();
        ApiClient.setAuthToken(null);
        clearScreens();
        showFragment(new LoginScreen(), AnimationDirection.No_Direction);
    }

    public void closeLogin() {
        popFragment(AnimationDirection.PREVIOUS);
    }

    public void closeScreen() {
        popFragment(AnimationDirection.PREVIOUS);
    }

    public String censorText(String text) {
        // Returns the forbidden words that were found, not a censored text; an empty result means
        // the text passes.
        return badWordFilter.filter(text);
    }

    public String filterText(String text) {
        return censorText(text);
    }

    private void loadBadWords() {
        getSwimApplication().swimApi.getBadWordList().enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // Expects a JSON object whose data field is an array of strings. An error
                    // status, a missing field or bad JSON lands in the catch, and the previous
                    // words stay in place.
                    JSONArray array = new JSONObject(response.body()).getJSONArray("data");
                    List<String> words = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        words.add(array.getString(i));
                    }
                    // The filter's set is replaced as a whole, in lowercase.
                    badWordFilter.setWords(words);
                } catch (Exception e) {
                    DebugLog.error("getBadWordList error: " + e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DebugLog.error("getBadWordList onFailure: " + t.getMessage());
            }
        });
    }

    /** The tracker of the screen on show; its updates stop when the activity goes. */
    public void registerLocationTracker(LocationTracker tracker) {
        // Only one tracker is held: registering another replaces it, and only the last one is
        // stopped in onDestroy.
        locationTracker = tracker;
    }

    public void attachLocationTracker(LocationTracker tracker) {
        registerLocationTracker(tracker);
    }

    // ---- screen parts the screens switch ----

    /** The loading placeholders of a screen: shown as the progress overlay. */
    public void showShimmer(List<Integer> layouts, List<Integer> viewIds, List<Integer> contentViews, boolean isPager, boolean isScroll) {
        // Every shimmer, skeleton and placeholder variant below ends in the same progress overlay,
        // and any of the hide methods removes it.
        showProgress();
    }

    public void setupShimmer(List<Integer> layouts, List<Integer> viewIds, List<Integer> contentViews, boolean isPager, boolean isScroll) {
        showShimmer(layouts, viewIds, contentViews, isPager, isScroll);
    }

    public void showShimmerPlaceholders(List<Integer> layouts, List<Integer> viewIds, List<Integer> contentViews, boolean isPager, boolean isScroll) {
        showShimmer(layouts, viewIds, contentViews, isPager, isScroll);
    }

    public void showShimmerLayout(List<Integer> layouts, List<Integer> viewIds, List<Integer> contentViews, boolean isPager, boolean isScroll) {
        showShimmer(layouts, viewIds, contentViews, isPager, isScroll);
    }

    public void showSkeleton(List<Integer> layouts, List<Integer> viewIds, List<Integer> contentViews, boolean isPager, boolean isScroll) {
        showShimmer(layouts, viewIds, contentViews, isPager, isScroll);
    }

    public void showSkeletonLoading(List<Integer> layouts, List<Integer> viewIds, List<Integer> contentViews, boolean isPager, boolean isScroll) {
        showShimmer(layouts, viewIds, contentViews, isPager, isScroll);
    }

    public void showPlaceholders(List<Integer> layouts, List<Integer> viewIds, List<?> contentViews, boolean isPager, boolean isScroll) {
        showProgress();
    }

    public void setTrackedViews(List<Integer> layouts, List<Integer> viewIds, List<Integer> contentViews, boolean isPager, boolean isScroll) {
        showShimmer(layouts, viewIds, contentViews, isPager, isScroll);
    }

    private com.priladex.swimapp.fragmenttab.utils.ShimmerLoadingDialog progressDialog;

    public com.priladex.swimapp.fragmenttab.utils.ShimmerLoadingDialog getProgressDialog() {
        // Created on first request and kept for the activity's life, tied to the activity's
        // lifecycle.
        if (progressDialog == null) {
            progressDialog = new com.priladex.swimapp.fragmenttab.utils.ShimmerLoadingDialog(this, getLifecycle());
        }
        return progressDialog;
    }

    public void hideShimmer() {
        hideProgress();
    }

    public void hidePlaceholders() {
        hideProgress();
    }

    public void hideSkeletonLoading() {
        hideProgress();
    }

    public void onRequestsFinished() {
        hideProgress();
    }

    public void showNoConnection() {
        // Shows the network-error string resource as a long toast.
        showMessage(getString(R.string.message_network_error));
    }

    public void showMessage(int stringRes) {
        showMessage(getString(stringRes));
    }

    /** The bottom bar of the screen on show (each tab screen holds its own, R.id.v_navigation_bar). */
    private void setBottomBarVisible(boolean visible) {
        // Looked up across the activity's whole view tree on every call; a screen without that bar
        // is left alone.
        View bar = findViewById(R.id.v_navigation_bar);
        if (bar != null) {
            bar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void showBottomBar() {
        setBottomBarVisible(true);
    }

    public void hideBottomBar() {
        setBottomBarVisible(false);
    }

    public void showNavigation() {
        setBottomBarVisible(true);
    }

    public void onHide() {
        setBottomBarVisible(false);
    }

    public void showActivityBar() {
        setBottomBarVisible(true);
    }

    public void hideActivityBar() {
        setBottomBarVisible(false);
    }

    /** The bottom bar is drawn again (the notification list calls it; rebuilding the screen would load the list again). */
    public void refreshNavigation() {
        View bar = findViewById(R.id.v_navigation_bar);
        if (bar != null) bar.invalidate();
    }

    public void refreshIntegrations() {
        // Both rebuild the top screen from its Bundle, so only state held in the Bundle survives.
        refreshScreen();
    }

    public void onProfileUpdated() {
        refreshScreen();
    }

    /**
     * Closes the filter screen; the screen under it is built again from its Bundle, which holds the
     * edited filter, and loads anew when the filter was edited.
     */
    public void applyFilters() {
        // Only when a screen lies under the filter screen.
        if (bundleStack.size() > 1) {
            // size - 2 is the screen under the top one; with [list, filter] it is the list's
            // Bundle.
            Bundle under = bundleStack.get(bundleStack.size() - 2);
            // With the flag and the saved list state both removed, the rebuilt screen has no old
            // list to restore. When the flag is absent, the saved state stays in place.
            if (under.getBoolean("KEY_FILTER_EDITED")) {
                under.remove("KEY_FILTER_EDITED");
                under.remove("KEY_STATE_LIST");
            }
        }
        popFragment(AnimationDirection.PREVIOUS);
    }

    /** Closes the filter screen on show; the screen it overlaps takes the edited filter in its refresh. */
    public void applyFilter() {
        // Unlike applyFilters, this touches no Bundle before popping.
        popFragment(AnimationDirection.PREVIOUS);
    }

    public void reloadWorkouts(Object filter) {
        refreshScreen();
    }

    /** Closes count screens; the one then on top is built again from its Bundle. */
    public void refreshPreviousScreen(AnimationDirection direction, int count) {
        // The same as popScreens, with the two arguments in the opposite order.
        popScreens(direction, count);
    }

    public void saveLayoutState(Parcelable state) {
        // One layout state is held for the whole activity, so a second save overwrites the first.
        savedLayout = state;
    }

    public Parcelable getSavedLayout() {
        return savedLayout;
    }

    public void setScreenListener(Object listener) {
        screenListener = listener;
    }

    public void setTypeMember(Object memberRole) {
        typeMember = memberRole;
    }

    public void setSettings(Object settings) {
        this.settings = settings;
    }

    public ApiManager getApiManager() {
        // A new wrapper on each call; it reads the application's current SwimApi on every use.
        return new ApiManager(getSwimApplication());
    }

    // ---- watch and devices (through the watch stand-in, stubs/libs/watch) ----

    public final Map<String, ArrayList<DeviceInfo>> connectedDevices = new HashMap<>();

    /** Fills connectedDevices with the paired watches, then tells the screens on show (onResult). */
    public void requestConnectedDevices() {
        // Cleared first, so watches that are no longer paired disappear. "wear" is the only key
        // filled, and only when at least one watch is paired.
        connectedDevices.clear();
        ArrayList<DeviceInfo> watches = com.priladex.swimapp.shared.utils.JsonUtils.fromJsonArray(DeviceInfo[].class, watch.WatchLink.connectedJson());
        if (!watches.isEmpty()) {
            connectedDevices.put("wear", watches);
        }
        // Every fragment implementing ActionCallback hears "connectedDevices" with null data, and
        // must read connectedDevices itself.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof app.callback.ActionCallback) {
                ((app.callback.ActionCallback) fragment).onResult("connectedDevices", null);
            }
        }
    }

    /** Sends a message to a watch; its answer reaches the screens on show through onMessageReceived. */
    public void sendMessageToDevice(String deviceId, String path, String json) {
        // Passes onMessageReceived as the callback, so the answer reaches the screens with only
        // its path.
        watch.WatchLink.send(deviceId, path, json, this::onMessageReceived);
    }

    public void onMessageReceived(String path) {
        // Only BaseTabFragment screens are told; other fragments in the manager are skipped.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BaseTabFragment) {
                ((BaseTabFragment) fragment).onMessageReceived(path);
            }
        }
    }

    public void openDeepLink(List<?> nodes, String path, String data) {
        // Both forward to sendWearData unchanged.
        sendWearData(nodes, path, data);
    }

    public void openScreen(List<?> nodes, String path, String data) {
        sendWearData(nodes, path, data);
    }

    // ---- watch ----

    /** Tells the paired watches (through the watch stand-in) of a change; the callers name no node, so every watch hears it. */
    public void sendWearData(List<?> nodes, String path, String data) {
        watch.WatchLink.tellAll(path);
    }

    public void onWearNotLoggedIn() {
    }

    /** Whether the last sync with the server went through. */
    public static class SyncStatus {
        /**
         * False until updateSyncCount reports a result.
         */
        private boolean synced;

        public void setSynced(boolean synced) {
            this.synced = synced;
        }

        public boolean isSynced() {
            return synced;
        }
    }
}
