/*
 * Generic wrapper pairing status, error text and success flag with typed data.
 */
package com.braratix.app.entities;

public class APIResult<T> {
	public int StatusCode;
	public String errorMessage;
	public boolean success;
	public T data;
}
