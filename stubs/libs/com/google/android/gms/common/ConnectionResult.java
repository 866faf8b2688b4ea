// Stand-in for Google Play services (com.google.android.gms.common): the result codes of the
// availability check.
package com.google.android.gms.common;

public class ConnectionResult {

	public static final int SUCCESS = 0;
}
