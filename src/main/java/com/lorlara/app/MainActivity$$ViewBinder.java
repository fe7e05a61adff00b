/*
 * Looks up the four views MainActivity needs by id and stores them in the activity's annotated
 * fields, then returns an unbinder that holds the activity. The drawer layout, navigation view and
 * toolbar are cast to their field types, while the status bar background stays a plain View.
 */
package com.lorlara.app;

import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;

import com.prostreaming.novastar.R;

@SuppressWarnings("ConstantConditions")
public class MainActivity$$ViewBinder<T extends MainActivity> implements butterknife.internal.ViewBinder<T> {
    @Override public Unbinder bind(final butterknife.internal.Finder finder, final T target, Object source) {
        MainActivityUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // Each required lookup passes a field description, which identifies the field in the error
        // raised when the id is missing or the view has another type.
        view = finder.findRequiredView(source, R.id.main_drawer_layout, "field 'drawerLayout'");
        target.drawerLayout = finder.castView(view, R.id.main_drawer_layout, "field 'drawerLayout'");
        view = finder.findRequiredView(source, R.id.main_navigation, "field 'navigationView'");
        target.navigationView = finder.castView(view, R.id.main_navigation, "field 'navigationView'");
        target.statusBarBackground = finder.findRequiredView(source, R.id.main_status_bar_background, "field 'statusBarBackground'");
        view = finder.findRequiredView(source, R.id.main_toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.main_toolbar, "field 'toolbar'");
        return unbinder;
    }

    protected MainActivityUnbinder<T> createUnbinder(T target) {
        return new MainActivityUnbinder<T>(target);
    }

    protected static class MainActivityUnbinder<T extends MainActivity> implements Unbinder {
        private T target;

        protected MainActivityUnbinder(T target) {
            this.target = target;
        }
        /**
         * Unbinding drops only this unbinder's own reference, and the activity's view fields keep
         * their values.
         */
        @Override public void unbind() { target = null; }
    }
}
