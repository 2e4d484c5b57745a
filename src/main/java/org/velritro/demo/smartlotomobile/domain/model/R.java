package org.velritro.demo.smartlotomobile.domain.model;

public final class R {
    private R() {
    }
}
