package org.velritro.demo.smartlotomobile.data.repository;

public final class R {
  private R() {}
}
