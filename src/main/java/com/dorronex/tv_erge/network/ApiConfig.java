package com.dorronex.tv_erge.network;

public class ApiConfig {
    public static final String BASE_URL = "https://tvapi.example/";
    public static final String UPLOAD_URL = "http://logs.example/";
}
