// Stands in for the phone's network setup around the app's own RadioApplication: the same graph,
// built with RoutedNetworkModule so that the hosts the app names reach the stand-in server.
package com.lorlara.app;

import com.lorlara.di.component.DaggerAppComponent;
import com.lorlara.di.module.AppModule;
import com.lorlara.di.module.RoutedNetworkModule;

import java.lang.reflect.Field;

public class PhoneApplication extends RadioApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            Field component = RadioApplication.class.getDeclaredField("appComponent");
            component.setAccessible(true);
            component.set(this, DaggerAppComponent.builder()
                .appModule(new AppModule(this))
                .networkModule(new RoutedNetworkModule())
                .build());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
