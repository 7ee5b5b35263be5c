/*
 * Creates and finds tokens keyed by a device and application pair.
 */
package com.melvitix.sg.token;

import com.melvitix.sg.security.ValidationException;

public interface TokenManager {
	
	Token createToken(String deviceId, String appId) throws ValidationException;
	
	Token getToken(String deviceId, String appId);
}
