/*
 * Resolves both service base URLs once, from system properties, falling back to built-in defaults.
 */
package com.dorronex.tv_erge.network;

public class ApiConfig {
    public static final String BASE_URL = System.getProperty("tv_erge.base_url", "https://tvapi.example/");
    public static final String UPLOAD_URL = System.getProperty("tv_erge.upload_url", "http://logs.example/");
}
