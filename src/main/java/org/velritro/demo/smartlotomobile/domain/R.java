package org.velritro.demo.smartlotomobile.domain;

public final class R {
    private R() {
    }
}
