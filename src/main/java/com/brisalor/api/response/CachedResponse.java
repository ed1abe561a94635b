/*
 * Empty final type stored as the value in the response cache.
 */
package com.brisalor.api.response;

public final class CachedResponse {
}
