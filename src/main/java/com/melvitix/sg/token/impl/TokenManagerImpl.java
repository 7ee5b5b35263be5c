/*
 * Issues UUID tokens for a device and application pair and keeps them in Redis under the two ids
 * joined together. The Redis entry expires after the same interval that the token reports as its
 * lifetime.
 */
package com.melvitix.sg.token.impl;

import com.melvitix.sg.log.Log;
import com.melvitix.sg.security.ValidationException;
import com.melvitix.sg.token.Token;
import com.melvitix.sg.token.TokenManager;

import java.sql.Timestamp;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;

public class TokenManagerImpl implements TokenManager {

	@Autowired 
	RedisTemplate<String, Token> redisTemplate;
	
	private static final String ERROR_MSG = "deviceid.is.null";
	/**
	 * 2 * 60 * 60 * 1000 is 7,200,000 milliseconds, two hours; it is both the token's expireIn and
	 * the Redis TTL.
	 */
	private int EXPIRE = 2 * 60 * 60 * 1000;
	@Log
	Logger logger;

	@Override
	public Token createToken(String deviceId, String appId) throws ValidationException {
		if (deviceId == null)
			throw new ValidationException(ERROR_MSG);
		Token token = new Token();
		token.setAppId(appId);
		token.setDeviceId(deviceId);
		token.setTokenId(UUID.randomUUID().toString());
		token.setCreateTime(new Timestamp(System.currentTimeMillis()));
		token.setExpireIn(EXPIRE);
		String id = deviceId + appId;
		logger.info("generate token for deviceId:" + deviceId + ", appId:" + appId);
		// Writing under an existing key replaces the earlier token for that pair and restarts the
		// TTL.
		redisTemplate.opsForValue().set(id, token, EXPIRE, TimeUnit.MILLISECONDS);
		return token;
	}

	@Override
	public Token getToken(String deviceId, String appId) {
		// Returns null without querying Redis; a missing or expired entry also yields null.
		if (deviceId == null || appId == null) {
			return null;
		}
		return redisTemplate.opsForValue().get(deviceId + appId);
	}

	/**
	 * Affects only tokens created after the call.
	 */
	public void setEXPIRE(int EXPIRE) {
		this.EXPIRE = EXPIRE;
	}

}
