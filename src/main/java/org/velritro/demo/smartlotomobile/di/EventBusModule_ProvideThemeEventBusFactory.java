/*
 * Supplies ThemeEventBus objects to Dagger by calling
 * EventBusModule.INSTANCE.provideThemeEventBus() on every get(). If the module returns null, the
 * result is rejected. One factory object is shared through a lazily loaded holder class.
 */
package org.velritro.demo.smartlotomobile.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import org.velritro.demo.smartlotomobile.util.ThemeEventBus;

public final class EventBusModule_ProvideThemeEventBusFactory implements Factory<ThemeEventBus> {
  @Override
  public ThemeEventBus get() {
    // Any caching of the result depends on the scope given in the component, not on this factory.
    return provideThemeEventBus();
  }

  public static EventBusModule_ProvideThemeEventBusFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ThemeEventBus provideThemeEventBus() {
    // Throws if the module method returns null, so consumers never receive a missing bus.
    return Preconditions.checkNotNullFromProvides(EventBusModule.INSTANCE.provideThemeEventBus());
  }

  /**
   * The JVM creates INSTANCE only on the first create() call, and class loading makes that
   * creation thread-safe.
   */
  private static final class InstanceHolder {
    private static final EventBusModule_ProvideThemeEventBusFactory INSTANCE = new EventBusModule_ProvideThemeEventBusFactory();
  }
}
