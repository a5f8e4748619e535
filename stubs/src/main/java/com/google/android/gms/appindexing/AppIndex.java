// Stand-in for Google Play services' com.google.android.gms.appindexing.AppIndex: only its API field is used
// (handed to GoogleApiClient.Builder.addApi). It does nothing.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.Api;

public final class AppIndex {

    public static final Api API = new Api();

    private AppIndex() {
    }
}
