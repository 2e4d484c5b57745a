package org.velritro.demo.smartlotomobile;

/**
 * Injection hook for SmartLotoApplication; the singleton component implements it.
 */
public interface SmartLotoApplication_GeneratedInjector {
  void injectSmartLotoApplication(SmartLotoApplication smartLotoApplication);
}
