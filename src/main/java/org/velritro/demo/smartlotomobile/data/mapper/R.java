package org.velritro.demo.smartlotomobile.data.mapper;

public final class R {
  private R() {}
}
