package org.velritro.demo.smartlotomobile.data.local;

public final class R {
  private R() {}
}
