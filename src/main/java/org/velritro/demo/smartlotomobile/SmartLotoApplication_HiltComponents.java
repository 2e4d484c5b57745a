/*
 * Declares the Dagger component tree that Hilt uses for this app. SingletonC is the root and holds
 * the app-wide modules. ServiceC and ActivityRetainedC hang off the root; ActivityC and ViewModelC
 * hang off ActivityRetainedC; FragmentC and ViewC hang off ActivityC; ViewWithFragmentC hangs off
 * FragmentC. Each nested builder module makes its listed component a child of whichever component
 * installs it. It also binds that child's Builder to a Hilt builder interface, which Hilt's
 * managers reach through the entry-point interfaces each parent implements.
 */
package org.velritro.demo.smartlotomobile;

import dagger.Binds;
import dagger.Component;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_SavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

import org.velritro.demo.AppModule;
import org.velritro.demo.DatabaseModule;
import org.velritro.demo.RepositoryModule;
import org.velritro.demo.smartlotomobile.di.EventBusModule;
import org.velritro.demo.smartlotomobile.presentation.view.ComposeMainActivity_GeneratedInjector;
import org.velritro.demo.smartlotomobile.presentation.view.SplashActivity_GeneratedInjector;
import org.velritro.demo.smartlotomobile.presentation.view.server.ServerConnectViewModel_HiltModules;
import org.velritro.demo.smartlotomobile.presentation.viewmodel.BluetoothScanViewModel_HiltModules;
import org.velritro.demo.smartlotomobile.presentation.viewmodel.KeyManagementViewModel_HiltModules;
import org.velritro.demo.smartlotomobile.presentation.viewmodel.LockControlViewModel_HiltModules;
import org.velritro.demo.smartlotomobile.presentation.viewmodel.LoginViewModel_HiltModules;
import org.velritro.demo.smartlotomobile.presentation.viewmodel.NetworkManagerViewModel_HiltModules;
import org.velritro.demo.smartlotomobile.presentation.viewmodel.TaskViewModel_HiltModules;
import org.velritro.demo.smartlotomobile.presentation.viewmodel.WebViewInteractionViewModel_HiltModules;
import org.velritro.demo.smartlotomobile.util.NetworkWorker;
import org.velritro.di.DataStoreModule;
import org.velritro.di.NetworkModule;

public final class SmartLotoApplication_HiltComponents {
  /**
   * Only a namespace for the nested types, so it is never instantiated.
   */
  private SmartLotoApplication_HiltComponents() {}

  /**
   * Installed only by SingletonC, which makes ServiceC a direct child of the root.
   */
  @Module(
      subcomponents = ServiceC.class
  )
  interface ServiceCBuilderModule {
    /**
     * Exposes ServiceC.Builder under ServiceComponentBuilder, so ServiceComponentManager can build
     * it without naming ServiceC. The other builder modules follow the same pattern.
     */
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }

  /**
   * Installed by SingletonC, so one ActivityRetainedC can be built per retained activity scope
   * from the root.
   */
  @Module(
      subcomponents = ActivityRetainedC.class
  )
  interface ActivityRetainedCBuilderModule {
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Installed by ActivityRetainedC, so activity components see activity-retained bindings.
   */
  @Module(
      subcomponents = ActivityC.class
  )
  interface ActivityCBuilderModule {
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Also installed by ActivityRetainedC, which is why view models are siblings of activities
   * rather than their children.
   */
  @Module(
      subcomponents = ViewModelC.class
  )
  interface ViewModelCBuilderModule {
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Installed by ActivityC, so plain views reach activity bindings but not fragment ones.
   */
  @Module(
      subcomponents = ViewC.class
  )
  interface ViewCBuilderModule {
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Installed by ActivityC, making fragments children of the activity component.
   */
  @Module(
      subcomponents = FragmentC.class
  )
  interface FragmentCBuilderModule {
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Installed by FragmentC, so views created with a fragment see fragment-level bindings.
   */
  @Module(
      subcomponents = ViewWithFragmentC.class
  )
  interface ViewWithFragmentCBuilderModule {
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  @Component(
      modules = {
          AppModule.class,
          ApplicationContextModule.class,
          DataStoreModule.class,
          DatabaseModule.class,
          EventBusModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          NetworkModule.class,
          RepositoryModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent,
      NetworkWorker.WorkerEntryPoint,
      SmartLotoApplication_GeneratedInjector {
  }

  /**
   * Lists no modules of its own, so services are injected only from root bindings.
   */
  @Subcomponent
  public abstract static class ServiceC implements ServiceComponent,
      GeneratedComponent {
    /**
     * Dagger implements this builder; ServiceComponentManager obtains it through
     * ServiceComponentBuilderEntryPoint on SingletonC.
     */
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * The KeyModule entries register each view model class with Hilt's view model factory. A new
   * Hilt view model needs its KeyModule listed here and its BindsModule listed in ViewModelC, or
   * the factory will not create it.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          BluetoothScanViewModel_HiltModules.KeyModule.class,
          HiltWrapper_SavedStateHandleModule.class,
          KeyManagementViewModel_HiltModules.KeyModule.class,
          LockControlViewModel_HiltModules.KeyModule.class,
          LoginViewModel_HiltModules.KeyModule.class,
          NetworkManagerViewModel_HiltModules.KeyModule.class,
          ServerConnectViewModel_HiltModules.KeyModule.class,
          TaskViewModel_HiltModules.KeyModule.class,
          WebViewInteractionViewModel_HiltModules.KeyModule.class
      }
  )
  @ActivityRetainedScoped
  public abstract static class ActivityRetainedC implements HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      GeneratedComponent {
    // Reached through the builder entry point that SingletonC implements.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * The two activity injector interfaces mean only ComposeMainActivity and SplashActivity get
   * members injected here. The default view model factory modules let those activities obtain
   * Hilt-backed ViewModelProvider factories.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class
      }
  )
  public abstract static class ActivityC implements ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent,
      ComposeMainActivity_GeneratedInjector,
      SplashActivity_GeneratedInjector {
    // Obtained through ActivityComponentBuilderEntryPoint on ActivityRetainedC.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Built once per view model request from ActivityRetainedC. The view models therefore see
   * activity-retained bindings, including the SavedStateHandle module installed there. The
   * BindsModule entries supply the map of view model providers that HiltViewModelFactory draws
   * from.
   */
  @Subcomponent(
      modules = {
          BluetoothScanViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          KeyManagementViewModel_HiltModules.BindsModule.class,
          LockControlViewModel_HiltModules.BindsModule.class,
          LoginViewModel_HiltModules.BindsModule.class,
          NetworkManagerViewModel_HiltModules.BindsModule.class,
          ServerConnectViewModel_HiltModules.BindsModule.class,
          TaskViewModel_HiltModules.BindsModule.class,
          WebViewInteractionViewModel_HiltModules.BindsModule.class
      }
  )
  public abstract static class ViewModelC implements HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      ViewModelComponent,
      GeneratedComponent {
    // Obtained through the ViewModelComponentBuilder binding installed in ActivityRetainedC.
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Implements no fragment injector, so fragments are not member-injected here. The component
   * still offers the default view model factories and the builder for fragment-bound views.
   */
  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  public abstract static class FragmentC implements ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      DefaultViewModelFactories.FragmentEntryPoint,
      FragmentComponent,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Leaf component with no modules; injection here uses only inherited bindings.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Leaf component under ActivityC; it cannot see fragment bindings.
   */
  @Subcomponent
  public abstract static class ViewC implements ViewComponent,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }
}
