/*
 * Holds no fields or methods; it only declares the type.
 */
package com.dorronex.tv_erge.data.remote;

public class MainRemoteDataSource {
}
