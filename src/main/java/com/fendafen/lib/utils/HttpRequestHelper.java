/*
 * Builds an m from the url and method, adds each parameter pair through f, and wraps the m in an o
 * with its D flag set. It then passes myUrl and that o to a on an a_2 created with the host. The
 * result is the o's l_2 cast to m when b() is non-null, and null otherwise or on any exception.
 */
package com.fendafen.lib.utils;

import java.util.HashMap;
import java.util.Iterator;

import c.c.a.m;
import c.c.a.o;
import c.c.b.a_2;

public class HttpRequestHelper {
	public static final m sendRequest(String requestUrl, String requestMethod, String requestHost, String myUrl, HashMap<String, String> params){
		m result = null;
		result = new m(requestUrl, requestMethod);
		if (params != null && params.size() != 0) {
			Iterator<String> iter = params.keySet().iterator();
			while (iter.hasNext()) {
				String key = iter.next();
				String value = params.get(key);
				result.f(key, value);
			}
		}
		
		
		o rsp = new o(110);
		rsp.m = result;
		rsp.D=true;
		a_2 mRequest = new a_2(requestHost);
		try {
			mRequest.a(myUrl, rsp);

			if (rsp.b() != null) {
				result = (m) rsp.l_2;
			} else {
				result = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		
		return result;
	}
}
