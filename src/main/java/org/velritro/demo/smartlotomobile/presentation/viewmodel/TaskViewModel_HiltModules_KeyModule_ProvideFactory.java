/*
 * Supplies the constant true that marks TaskViewModel in Hilt's view-model key set, by forwarding
 * to TaskViewModel_HiltModules.KeyModule.provide; create() returns one shared factory that its
 * holder class builds on first use.
 */
package org.velritro.demo.smartlotomobile.presentation.viewmodel;

import dagger.internal.Factory;

public final class TaskViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TaskViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TaskViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final TaskViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TaskViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
