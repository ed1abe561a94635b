/*
 * Common abstract base type extended by the API response classes.
 */
package com.brisalor.api.response;

public abstract class BaseResponse { }
