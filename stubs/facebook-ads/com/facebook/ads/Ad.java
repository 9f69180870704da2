package com.facebook.ads;

/**
 * Stand-in for the ad network SDK (no ad service is reached): an ad.
 */
public interface Ad {
}
