/*
 * Declares the hook through which a Hilt component injects a SplashActivity.
 */
package org.velritro.demo.smartlotomobile.presentation.view;

public interface SplashActivity_GeneratedInjector {
    void injectSplashActivity(SplashActivity splashActivity);
}
