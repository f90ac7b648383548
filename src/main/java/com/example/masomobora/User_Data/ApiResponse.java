package com.example.masomobora.User_Data;

/**
 * The response body that the Retrofit interfaces of this package name; no caller reads it.
 */
public class ApiResponse {
}
