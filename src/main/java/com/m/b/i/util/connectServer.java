package com.m.b.i.util;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * Reads one script of the app's server. The base URL is the system property "server.url", by
 * default the stand-in server on this machine.
 */
public class connectServer {

	private String api;

	public void setApi(String api) {
		this.api = api;
	}

	public String getBaseUrl() {
		return System.getProperty("server.url", "http://localhost:8765/");
	}

	/**
	 * GETs base URL + api and parses the body; null when either fails.
	 */
	public JSONObject getJsonObj() {
		try {
			InputStream in = new URL(getBaseUrl() + api).openStream();
			try {
				return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}
}
