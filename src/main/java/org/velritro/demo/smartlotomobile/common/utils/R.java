package org.velritro.demo.smartlotomobile.common.utils;

public final class R {
  private R() {}
}
