package org.velritro.demo.smartlotomobile;

import android.app.Application;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base of SmartLotoApplication: holds the singleton component, built on first use from
 * Dagger's DaggerSmartLotoApplication_HiltComponents_SingletonC (written by the build from
 * SmartLotoApplication_HiltComponents, so this file is compiled with it), and injects the
 * application before its onCreate runs.
 */
public abstract class Hilt_SmartLotoApplication extends Application implements GeneratedComponentManagerHolder {
  /**
   * Makes the injection in onCreate happen once.
   */
  private boolean injected = false;

  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      // ApplicationContextModule makes this application the @ApplicationContext Context for every
      // binding.
      return DaggerSmartLotoApplication_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_SmartLotoApplication.this))
          .build();
    }
  });

  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public void onCreate() {
    if (!injected) {
      injected = true;
      ((SmartLotoApplication_GeneratedInjector) generatedComponent())
          .injectSmartLotoApplication(UnsafeCasts.<SmartLotoApplication>unsafeCast(this));
    }
    // Injection comes before super.onCreate, so SmartLotoApplication's onCreate finds its fields
    // set once its super call returns.
    super.onCreate();
  }
}
