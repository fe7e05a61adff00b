/*
 * Builds the app-wide dependency component once, when the application is created, from an app
 * module bound to this application and a network module, and exposes it through getAppComponent,
 * which returns null before onCreate has run.
 */
package com.lorlara.app;

import android.app.Application;

import com.lorlara.di.component.AppComponent;
import com.lorlara.di.component.DaggerAppComponent;
import com.lorlara.di.module.AppModule;
import com.lorlara.di.module.NetworkModule;

public class RadioApplication extends Application {

    private AppComponent appComponent;

    @Override
    public void onCreate() {
        super.onCreate();

        // Create dependency graph
        appComponent = DaggerAppComponent.builder()
            .appModule(new AppModule(this))
            .networkModule(new NetworkModule())
            .build();
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }
}
