package org.velritro.demo.smartlotomobile.interfaces;

public final class R {
    private R() {
    }
}
