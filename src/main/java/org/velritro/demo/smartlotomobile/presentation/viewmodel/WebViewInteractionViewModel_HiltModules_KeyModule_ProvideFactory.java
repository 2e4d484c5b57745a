/*
 * Supplies the constant true that marks WebViewInteractionViewModel in Hilt's view-model key set,
 * by forwarding to the KeyModule's provide method. create() returns one shared factory, which the
 * holder class builds lazily.
 */
package org.velritro.demo.smartlotomobile.presentation.viewmodel;

import dagger.internal.Factory;

public final class WebViewInteractionViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static WebViewInteractionViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return WebViewInteractionViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final WebViewInteractionViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new WebViewInteractionViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
