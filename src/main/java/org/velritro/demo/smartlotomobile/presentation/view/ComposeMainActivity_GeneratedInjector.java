/*
 * Declares the hook through which a Hilt component injects a ComposeMainActivity.
 */
package org.velritro.demo.smartlotomobile.presentation.view;

public interface ComposeMainActivity_GeneratedInjector {
    void injectComposeMainActivity(ComposeMainActivity composeMainActivity);
}
