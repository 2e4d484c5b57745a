/*
 * Builds a WebViewInteractionViewModel from five dependencies: an Android Context, the user-info
 * and task use cases, a KeyStoreManager and a ThemeEventBus. The factory holds one provider per
 * dependency. get() asks each provider for a value in constructor order and hands the values to
 * newInstance, which calls the constructor. Every get() produces a new view model; whether the
 * dependencies themselves are shared depends on how the providers were bound.
 */
package org.velritro.demo.smartlotomobile.presentation.viewmodel;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import org.velritro.demo.KeyStoreManager;
import org.velritro.demo.TaskUseCase;
import org.velritro.demo.UserInfoUseCase;
import org.velritro.demo.smartlotomobile.util.ThemeEventBus;

public final class WebViewInteractionViewModel_Factory implements Factory<WebViewInteractionViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<UserInfoUseCase> userInfoUseCaseProvider;

  private final Provider<TaskUseCase> taskUseCaseProvider;

  private final Provider<KeyStoreManager> keyStoreManagerProvider;

  private final Provider<ThemeEventBus> themeEventBusProvider;

  public WebViewInteractionViewModel_Factory(Provider<Context> contextProvider,
      Provider<UserInfoUseCase> userInfoUseCaseProvider,
      Provider<TaskUseCase> taskUseCaseProvider,
      Provider<KeyStoreManager> keyStoreManagerProvider,
      Provider<ThemeEventBus> themeEventBusProvider) {
    this.contextProvider = contextProvider;
    this.userInfoUseCaseProvider = userInfoUseCaseProvider;
    this.taskUseCaseProvider = taskUseCaseProvider;
    this.keyStoreManagerProvider = keyStoreManagerProvider;
    this.themeEventBusProvider = themeEventBusProvider;
  }

  @Override
  public WebViewInteractionViewModel get() {
    // Providers are read left to right, so if one throws, the providers after it are never asked.
    return newInstance(contextProvider.get(), userInfoUseCaseProvider.get(), taskUseCaseProvider.get(), keyStoreManagerProvider.get(), themeEventBusProvider.get());
  }

  public static WebViewInteractionViewModel_Factory create(Provider<Context> contextProvider,
      Provider<UserInfoUseCase> userInfoUseCaseProvider,
      Provider<TaskUseCase> taskUseCaseProvider,
      Provider<KeyStoreManager> keyStoreManagerProvider,
      Provider<ThemeEventBus> themeEventBusProvider) {
    return new WebViewInteractionViewModel_Factory(contextProvider, userInfoUseCaseProvider, taskUseCaseProvider, keyStoreManagerProvider, themeEventBusProvider);
  }

  /**
   * Argument order must match the constructor, which takes the same five types in this sequence.
   */
  public static WebViewInteractionViewModel newInstance(Context context, UserInfoUseCase uiuc,
      TaskUseCase tuc, KeyStoreManager ksm, ThemeEventBus teb) {
    return new WebViewInteractionViewModel(context, uiuc, tuc, ksm, teb);
  }
}
