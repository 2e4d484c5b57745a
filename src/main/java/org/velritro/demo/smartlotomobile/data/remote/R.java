package org.velritro.demo.smartlotomobile.data.remote;

public final class R {
  private R() {}
}
