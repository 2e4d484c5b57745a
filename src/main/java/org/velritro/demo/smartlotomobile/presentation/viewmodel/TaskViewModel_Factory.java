/*
 * Builds a TaskViewModel from a task use case and a lock-control use case, each taken from its own
 * provider. create() wires the two providers into a factory. Each get() reads both providers, task
 * first, and passes the values to newInstance, which constructs a new view model on every call.
 */
package org.velritro.demo.smartlotomobile.presentation.viewmodel;

import dagger.internal.Factory;

import javax.inject.Provider;

import org.velritro.demo.LockControlUseCase;
import org.velritro.demo.TaskUseCase;

public final class TaskViewModel_Factory implements Factory<TaskViewModel> {
  private final Provider<TaskUseCase> taskUseCaseProvider;

  private final Provider<LockControlUseCase> lockControlUseCaseProvider;

  public TaskViewModel_Factory(Provider<TaskUseCase> taskUseCaseProvider,
      Provider<LockControlUseCase> lockControlUseCaseProvider) {
    this.taskUseCaseProvider = taskUseCaseProvider;
    this.lockControlUseCaseProvider = lockControlUseCaseProvider;
  }

  @Override
  public TaskViewModel get() {
    return newInstance(taskUseCaseProvider.get(), lockControlUseCaseProvider.get());
  }

  public static TaskViewModel_Factory create(Provider<TaskUseCase> taskUseCaseProvider,
      Provider<LockControlUseCase> lockControlUseCaseProvider) {
    return new TaskViewModel_Factory(taskUseCaseProvider, lockControlUseCaseProvider);
  }

  /**
   * Takes ready instances, so a caller that already holds both use cases can skip the providers.
   */
  public static TaskViewModel newInstance(TaskUseCase tuc, LockControlUseCase lcuc) {
    return new TaskViewModel(tuc, lcuc);
  }
}
