// Stand-in for Google Play services' com.google.android.gms.common.api.Api: a named API that a GoogleApiClient
// is built with. It does nothing.
package com.google.android.gms.common.api;

public final class Api {

    public Api() {
    }
}
