/*
 * Loads this app's requests through the HttpManagerProxy singleton, so every request made with
 * this context passes its -4 authorization check; the constructor arguments go straight to the
 * parent.
 */
package com.zennoza.secondhand.http;

import com.zennoza.common.framework.http.HttpManagerInterface;
import com.zennoza.common.framework.loader.LoadContext;
import com.zennoza.secondhand.App;

import java.io.Serializable;

public class LoadContextProxy<T extends Serializable> extends LoadContext<T>{
	public LoadContextProxy(int loadMode, Class<T> convertClass) {
		super(loadMode, convertClass);		
	}
	
	@Override
	protected HttpManagerInterface getHttpManager() {
		return HttpManagerProxy.getInstance(App.getAppInstance());
	}
}
