/*
 * Hosts the main screen, where a navigation drawer swaps the content fragment between stations,
 * last played and contact, and also offers a quit entry. Choosing a station in the chooser pushes
 * a StationFragment onto the back stack. Every back stack change goes through updateDrawerState,
 * which locks the drawer and morphs the toolbar icon into a back arrow away from the root, and
 * reverses both on return. onPostCreate runs that update once with force so the drawer matches a
 * restored back stack. Fragments are tagged with their class name so they can be found again after
 * recreation.
 */
package com.lorlara.app;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;

import com.lorlara.di.component.AppComponent;
import com.lorlara.domain.Station;
import com.lorlara.network.ArtworkLoader;
import com.lorlara.radio.PlaybackService;
import com.lorlara.util.AnimatorEndListener;
import com.lorlara.util.ConfigManager;
import com.lorlara.util.ScreenUtils;
import com.prostreaming.novastar.R;

public class MainActivity extends BaseRadioActivity implements StationChooserFragment.OnStationSelectedListener {

    public static Intent newIntent(Context context) {
        return new Intent(context, MainActivity.class);
    }

    @BindView(R.id.main_drawer_layout)
    protected DrawerLayout drawerLayout;
    @BindView(R.id.main_navigation)
    protected NavigationView navigationView;
    @BindView(R.id.main_status_bar_background)
    protected View statusBarBackground;
    @BindView(R.id.main_toolbar)
    protected Toolbar toolbar;

    /**
     * Neither field is assigned in this class, yet checkAppVersion reads both right after
     * super.onCreate, so they must be non-null by then.
     */
    protected ArtworkLoader dataStore;
    protected ConfigManager preferences;

    private ActionBarDrawerToggle drawerToggle;
    /**
     * Records whether the back stack was empty at the last update. It starts false, and
     * updateDrawerState compares against it so that back stack events which don't change root-ness
     * do nothing.
     */
    private boolean atRootScreen;
    /**
     * Holds the icon animation in progress so that a later state change can cancel it before
     * starting its own.
     */
    private ValueAnimator drawerAnimator;

    private StationChooserFragment stationChooserFragment;
    private StationFragment stationFragment;
    private LastPlayedFragment lastPlayedFragment;
    private ContactFragment contactFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void inject(AppComponent appComponent) {
        appComponent.inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        checkAppVersion();

        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            // On KitKat, size the status bar background view to fill the status bar spot
            statusBarBackground.getLayoutParams().height = ScreenUtils.getStatusBarHeight(this);
            statusBarBackground.setVisibility(View.VISIBLE);
        }
        // The top padding equals the status bar height on every version, which pushes the
        // toolbar's contents below the status bar area.
        toolbar.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        // onDrawerAnimationUpdate morphs this arrow drawable between hamburger and back arrow
        // through the toggle.
        toolbar.setNavigationIcon(new DrawerArrowDrawable(this));

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close);
        drawerToggle.setToolbarNavigationClickListener(this::onNavigationClicked);
        drawerLayout.addDrawerListener(drawerToggle);

        navigationView.setItemIconTintList(null);
        navigationView.setNavigationItemSelectedListener(new NavigationItemListener());

        // Change title based on current configuration
        MenuItem item = navigationView.getMenu().findItem(R.id.menu_item_stations);
        item.setTitle(playback.getRadio().isMultiStation()
            ? R.string.menu_list_item_multi_station
            : R.string.menu_list_item_player);

        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.addOnBackStackChangedListener(this::animateDrawerState);
        // On a fresh start the stations screen is shown. After recreation the fragment manager has
        // already restored the fragments, so the fields point at those instances by tag, and the
        // lazy getters don't build duplicates.
        if (savedInstanceState == null) {
            showFragmentForMenuItem(R.id.menu_item_stations);
        } else {
            stationChooserFragment = (StationChooserFragment) fragmentManager.findFragmentByTag(StationChooserFragment.class.getName());
            stationFragment = (StationFragment) fragmentManager.findFragmentByTag(StationFragment.class.getName());
            lastPlayedFragment = (LastPlayedFragment) fragmentManager.findFragmentByTag(LastPlayedFragment.class.getName());
            contactFragment = (ContactFragment) fragmentManager.findFragmentByTag(ContactFragment.class.getName());
        }
    }

    final void onNavigationClicked(View v) {
        onBackPressed();
    }

    /**
     * Runs on every back stack change. Without force, it acts only when the stack moves between
     * empty and non-empty.
     */
    final void animateDrawerState() {
        updateDrawerState(true, false);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // force is needed because atRootScreen starts false. If the activity is restored with one
        // back stack entry, atRoot is also false, and an unforced call would leave the drawer
        // unlocked.
        updateDrawerState(false, true);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // While the drawer indicator is on, the toggle handles the home item and opens or closes
        // the drawer. Otherwise home pops one back stack entry, and on an empty stack
        // popBackStackImmediate returns false, so the item falls through to super.
        if (drawerToggle.isDrawerIndicatorEnabled() && drawerToggle.onOptionsItemSelected(item)) {
            return true;
        } else if (item.getItemId() == android.R.id.home && getSupportFragmentManager().popBackStackImmediate()) {
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // An open drawer is closed first, so Back then neither pops the fragment stack nor leaves
        // the activity.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawers();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        // Check if we can autoplay
        if (playback.getSelectedStation() != null
                && (playback.getPlaybackStatus() == PlaybackService.PlaybackState.NONE || playback.getPlaybackStatus() == PlaybackService.PlaybackState.STOPPED)
                && !getResources().getBoolean(R.bool.avoid_auto_play)) {
            // Playback starts only with a selected station, a status of NONE or STOPPED, and
            // avoid_auto_play false. A paused or buffering stream is left alone.
            playback.playSelectedStation();
        }
    }

    private void updateDrawerState(boolean animate, boolean force) {
        // The drawer is only available on a root screen; deeper screens lock it and show the back arrow
        boolean atRoot = getSupportFragmentManager().getBackStackEntryCount() == 0;
        if (atRootScreen != atRoot || force) {
            atRootScreen = atRoot;
            // Away from the root the drawer is locked closed, so it can't be swiped open over a
            // pushed screen.
            drawerLayout.setDrawerLockMode(atRoot ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            if (drawerAnimator != null) {
                // Cancelling happens before the new state is applied, so the old animation's
                // cancel listener, which disables the indicator, runs first and can't undo the
                // enabling done below.
                drawerAnimator.cancel();
                drawerAnimator = null;
            }
            if (animate) {
                if (atRoot) {
                    // On the way back to root, the indicator is enabled up front and the slide
                    // offset runs from 1 (arrow) back to 0 (hamburger).
                    drawerToggle.setDrawerIndicatorEnabled(true);
                    drawerToggle.syncState();
                    drawerAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
                } else {
                    // On the way deeper, the offset runs from 0 to 1, and the indicator is
                    // disabled only when the animation ends or is cancelled.
                    drawerAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
                    drawerAnimator.addListener(new AnimatorEndListener() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            drawerToggle.setDrawerIndicatorEnabled(false);
                            drawerToggle.syncState();
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            drawerToggle.setDrawerIndicatorEnabled(false);
                            drawerToggle.syncState();
                        }
                    });
                }
                drawerAnimator.setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));
                drawerAnimator.addUpdateListener(this::onDrawerAnimationUpdate);
                drawerAnimator.start();
            } else {
                drawerToggle.setDrawerIndicatorEnabled(atRoot);
                drawerToggle.syncState();
            }
        }
    }

    final void onDrawerAnimationUpdate(ValueAnimator animation) {
        // The animated value becomes the toggle's slide offset, where 0 shows the hamburger and 1
        // the arrow. No drawer view is passed.
        drawerToggle.onDrawerSlide(null, (Float) animation.getAnimatedValue());
    }

    /**
     * Stores the version string under run_app_version and clears the artwork caches whenever it
     * differs from the stored value, including on first run, when nothing is stored. For example,
     * an update from 1.2-12 to 1.3-13 clears the caches once, and later launches of 1.3-13 do
     * nothing. A null version skips the check.
     */
    private void checkAppVersion() {
        // Check if app version changed
        String version = getVersionString();
        if (version != null && !version.equals(preferences.get("run_app_version", String.class, null))) {
            preferences.put("run_app_version", version);
            dataStore.clearCaches();
        }
    }

    /**
     * Builds versionName-versionCode, so 1.3 and 13 give 1.3-13. Any failure is logged and yields
     * null.
     */
    private String getVersionString() {
        String versionString = null;
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionString = packageInfo.versionName + "-" + packageInfo.versionCode;
        } catch (Exception e) {
            Log.e(getClass().getName(), "Error loading app package info ");
        }
        return versionString;
    }

    /**
     * Shows the fragment for a drawer item, tagged by class name as onCreate's restore expects,
     * then marks the item checked and closes the drawer. The stations item opens the chooser for a
     * multi-station radio and the single StationFragment otherwise.
     */
    private void showFragmentForMenuItem(int menuItemId) {
        BaseRadioFragment fragment;
        switch (menuItemId) {
            case R.id.menu_item_stations:
                if (playback.getRadio().isMultiStation()) {
                    fragment = getStationChooserFragment();
                } else {
                    fragment = getStationFragment();
                }
                break;
            case R.id.menu_item_last_played:
                fragment = getLastPlayedFragment();
                break;
            case R.id.menu_item_contact:
                fragment = getContactFragment();
                break;
            default:
                // Quit is handled by the navigation listener
                return;
        }

        // replace adds no back stack entry, so this switch leaves the back stack count, and with
        // it the drawer state, as it was.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_content_container, fragment, fragment.getClass().getName()).commit();
        navigationView.setCheckedItem(menuItemId);
        drawerLayout.closeDrawers();
    }

    private StationChooserFragment getStationChooserFragment() {
        if (stationChooserFragment == null) {
            stationChooserFragment = StationChooserFragment.newInstance();
        }
        return stationChooserFragment;
    }

    // Lazy fragment retriever
    private StationFragment getStationFragment() {
        if (stationFragment == null) {
            stationFragment = StationFragment.newInstance();
        }
        return stationFragment;
    }

    // Lazy fragment retriever
    private LastPlayedFragment getLastPlayedFragment() {
        if (lastPlayedFragment == null) {
            lastPlayedFragment = LastPlayedFragment.newInstance();
        }
        return lastPlayedFragment;
    }

    // Lazy fragment retriever
    private ContactFragment getContactFragment() {
        if (contactFragment == null) {
            contactFragment = ContactFragment.newInstance();
        }
        return contactFragment;
    }

    private void quitApp() {
        playback.shutdown();
        finish();
    }

    @Override
    public void onStationSelected(Station station) {
        playback.selectStation(station);
        playback.playSelectedStation(); // play immediately
        StationFragment stationFragment = getStationFragment();
        // The station is selected and started before its screen appears. Its fragment is added
        // over the hidden chooser with a back stack entry, so the back stack listener morphs the
        // icon into an arrow. Popping that entry removes the fragment and shows the chooser again
        // with the reverse slide.
        getSupportFragmentManager().beginTransaction().addToBackStack(null)
                .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right)
                .add(R.id.main_content_container, stationFragment, stationFragment.getClass().getName())
                .hide(getStationChooserFragment())
                .commit();
    }

    /**
     * Maps drawer taps to screens or to quit. It returns true for items it handles and false for
     * any other id.
     */
    private class NavigationItemListener implements NavigationView.OnNavigationItemSelectedListener {

        @Override
        public boolean onNavigationItemSelected(MenuItem menuItem) {
            boolean result = true;
            switch (menuItem.getItemId()) {
                case R.id.menu_item_stations:
                case R.id.menu_item_last_played:
                case R.id.menu_item_contact:
                    showFragmentForMenuItem(menuItem.getItemId());
                    break;
                case R.id.menu_item_quit:
                    quitApp();
                    break;
                default:
                    result = false;
            }
            return result;
        }
    }
}
