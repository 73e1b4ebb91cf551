/*
 * A single shared HostnameVerifier that ApiClient installs on its OkHttp client. Each check is
 * handed to HttpsURLConnection's default verifier, which is looked up on every call rather than
 * cached, so a later change to the default is picked up.
 */
package com.gallebex.android.network;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

final class StandardHostnameVerifier implements HostnameVerifier
{
	/**
	 * Created when the class loads, and returned for every getInstance call.
	 */
	private static final StandardHostnameVerifier INSTANCE = new StandardHostnameVerifier();

	private StandardHostnameVerifier()
	{
		// Do nothing
	}

	// Delegates to the platform's default hostname check
	@Override
	public boolean verify(String hostname, SSLSession session) { return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session); }

	public static HostnameVerifier getInstance()
	{
		return INSTANCE;
	}
}
