package com.lorvelia.clickstream.remote;

import com.lorvelia.clickstream.IRemoteAidl;

/**
 * One static handle per process; null until assigned.
 */
public class RemoteApiHolder {

	private static IRemoteAidl api;

	public static IRemoteAidl getApi() {
		return api;
	}
	
}
