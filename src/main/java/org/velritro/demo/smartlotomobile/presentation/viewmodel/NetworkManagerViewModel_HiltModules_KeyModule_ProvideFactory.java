/*
 * Supplies the constant true that marks NetworkManagerViewModel in Hilt's view-model key set, by
 * forwarding to the KeyModule's provide method; create() always returns one shared factory.
 */
package org.velritro.demo.smartlotomobile.presentation.viewmodel;

import dagger.internal.Factory;

public final class NetworkManagerViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static NetworkManagerViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return NetworkManagerViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The nested holder class delays building the shared instance until create() first reads it.
   */
  private static final class InstanceHolder {
    private static final NetworkManagerViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new NetworkManagerViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
