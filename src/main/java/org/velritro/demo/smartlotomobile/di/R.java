package org.velritro.demo.smartlotomobile.di;

public final class R {
  private R() {}
}
