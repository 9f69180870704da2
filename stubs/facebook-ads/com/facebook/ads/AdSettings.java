package com.facebook.ads;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the ad network SDK: the devices that get test ads.
 */
public class AdSettings {
    private static final Set<String> testDevices = new HashSet<>();

    /**
     * Only stores the hash and nothing reads the set, whereas the SDK sends test ads to that
     * device.
     */
    public static void addTestDevice(String deviceHash) {
        testDevices.add(deviceHash);
    }
}
