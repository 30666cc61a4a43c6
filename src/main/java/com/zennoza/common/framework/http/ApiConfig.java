/*
 * Re-exports the host, user agent and token parameter name from BaseConfig, fixed when this class
 * initializes.
 */
package com.zennoza.common.framework.http;

import com.zennoza.common.framework.BaseConfig;

public class ApiConfig {

	/** The host of the apis */
	public static final String BASE_URL = BaseConfig.BASE_URL;

	public static final String HTTP_USER_AGENT = BaseConfig.HTTP_USER_AGENT;

	public static final String PARAM_ACCESS_TOKEN = BaseConfig.PARAM_ACCESS_TOKEN;

}
