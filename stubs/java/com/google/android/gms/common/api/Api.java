// Stand-in for Google Play services (the Play services app is missing here): names an API that a client connects to.
package com.google.android.gms.common.api;

public final class Api {
    public final String name;

    public Api(String name) {
        this.name = name;
    }
}
