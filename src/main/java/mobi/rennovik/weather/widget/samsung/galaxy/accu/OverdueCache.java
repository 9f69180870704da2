/*
 * Tracks, per location key, when current, daily and hourly weather were last cached, storing the
 * three timestamps as a small JSON object with the entries "current", "day" and "hour" in a file
 * at accu/overdue/<locationKey> under the app's files directory. getCacheFlags turns those
 * timestamps into a bit set of parts that are missing or expired, and hasFlag translates a
 * WeatherCacheKeys type into the matching bit. saveTimestamp reads, updates and rewrites the file
 * for one part. Access to one key's file goes through a per-key read-write lock, so readers share
 * access while a writer runs alone.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.accu;

import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import mobi.rennovik.weather.widget.samsung.galaxy.App;
import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.utils.FileUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Saves and manages the cache data state
 * Use {@link #getCacheFlags(String)} to get the current cache state
 */
public class OverdueCache {

    /**
     * Bit values for the three parts. They differ from the WeatherCacheKeys type numbers, so
     * callers go through hasFlag instead of testing the type constants directly.
     */
    private static final int FLAG_CURRENT = 1;
    private static final int FLAG_DAYS = 2;
    private static final int FLAG_HOURS = 4;
    /**
     * All three bits together, 1 | 2 | 4.
     */
    private static final int FLAG_ALL = 7;

    /**
     * One lock per location key, created on first use by getLock and kept in the map from then on.
     */
    private static Map<String, ReentrantReadWriteLock> locks = new HashMap<>();

    /**
     * <p>
     * Returns a bit set of the cached data that is unavailable, one bit per data type.
     * Use {@link #hasFlag(int, int)} to check a single type.
     * </p>
     *
     * @param locationKey location key which infers the cache file name
     */
    public static int getCacheFlags(String locationKey) {
        // Every part starts out marked unavailable, so a missing, unreadable or unparsable file
        // reports everything as needing a refresh.
        int flags = FLAG_ALL;
        if (TextUtils.isEmpty(locationKey)) {
            return FLAG_ALL;
        }
        ReentrantReadWriteLock lock = getLock(locationKey);
        lock.readLock().lock();
        byte[] bytes = null;
        File cacheFile = getCacheFile(locationKey);
        if (fileExists(cacheFile)) {
            bytes = FileUtils.readBytes(cacheFile);
        }
        // Only the file read happens under the read lock; parsing then works on the bytes already
        // read.
        lock.readLock().unlock();
        if (bytes != null) {
            String cacheString = new String(bytes);
            try {
                JSONObject obj = new JSONObject(cacheString);
                // A missing entry yields -1, which isExpired treats as expired.
                long currentTimestamp = obj.optLong("current", -1);
                long daysTimestamp = obj.optLong("day", -1);
                long hoursTimestamp = obj.optLong("hour", -1);
                // one hour
                boolean currentUnavailable = isExpired(1000 * 60 * 60, currentTimestamp);
                // 4 hours
                boolean daysUnavailable = isExpired(1000 * 60 * 60 * 4, daysTimestamp);
                boolean hoursUnavailable = isExpired(1000 * 60 * 60 * 4, hoursTimestamp);
                // Example: current saved 30 minutes ago, day saved 5 hours ago and no "hour" entry
                // gives 0 | 4 | 2 = 6, so only the current part counts as still valid.
                flags = (currentUnavailable ? FLAG_CURRENT : 0)
                        | (hoursUnavailable ? FLAG_HOURS : 0)
                        | (daysUnavailable ? FLAG_DAYS : 0);
            } catch (JSONException ignore) {
            }
        }
        return flags;
    }


    /**
     * Returns the stored timestamp for one WeatherCacheKeys type, or -1 when the file is absent,
     * unreadable or unparsable, when the entry is missing, or when the type is not CURRENT, DAILY
     * or HOURLY.
     */
    public static long getCachedTimestamp(String locationKey, int type) {
        ReentrantReadWriteLock lock = getLock(locationKey);
        lock.readLock().lock();
        byte[] bytes = null;
        File cacheFile = getCacheFile(locationKey);
        if (fileExists(cacheFile)) {
            bytes = FileUtils.readBytes(cacheFile);
        }
        lock.readLock().unlock();
        long timestamp = -1;
        if (bytes != null) {
            String cacheString = new String(bytes);
            try {
                JSONObject obj = new JSONObject(cacheString);
                switch (type) {
                    case WeatherCacheKeys.CURRENT:
                        timestamp = obj.optLong("current", -1);
                        break;
                    case WeatherCacheKeys.DAILY:
                        timestamp = obj.optLong("day", -1);
                        break;
                    case WeatherCacheKeys.HOURLY:
                        timestamp = obj.optLong("hour", -1);
                        break;
                    default:
                        return -1;
                }
            } catch (JSONException ignore) {

            }
        }
        return timestamp;
    }


    /**
     * Check if the flag is present
     *
     * @param flags the flags returned by {@link #getCacheFlags(String)}
     * @param flag  {@link WeatherCacheKeys#CURRENT}, {@link WeatherCacheKeys#DAILY} or
     *              {@link WeatherCacheKeys#HOURLY}
     */
    public static boolean hasFlag(int flags, int flag) {
        int realFlag = 0;
        switch (flag) {
            case WeatherCacheKeys.CURRENT:
                realFlag = FLAG_CURRENT;
                break;
            case WeatherCacheKeys.DAILY:
                realFlag = FLAG_DAYS;
                break;
            case WeatherCacheKeys.HOURLY:
                realFlag = FLAG_HOURS;
                break;
            default:
                break;
        }
        // Any other type leaves realFlag at 0, and the test then yields true whatever flags holds.
        return ((flags & realFlag) == realFlag);

    }

    /**
     * A value of zero or below counts as expired. Because the difference is taken as an absolute
     * value, a timestamp too far in the future also counts as expired: with expiredIn of one hour,
     * a value 90 minutes ahead of the clock returns true.
     */
    private static boolean isExpired(long expiredIn, long value) {
        if (value <= 0) {
            return true;
        }
        return Math.abs(value - System.currentTimeMillis()) > expiredIn;
    }

    private static boolean fileExists(File file) {
        if (file == null) {
            return false;
        }
        return file.exists();
    }

    /**
     * Saves the time at which the data of the given type was cached.
     *
     * @param locationKey location key which infers the cache file name
     * @param type        {@link WeatherCacheKeys#CURRENT}, {@link WeatherCacheKeys#DAILY},
     *                    {@link WeatherCacheKeys#HOURLY}
     * @param timestamp   the timestamp that belongs to the data
     */
    public static boolean saveTimestamp(String locationKey, int type, long timestamp) {
        // An empty key is rejected with false before any lock or file is touched.
        if (TextUtils.isEmpty(locationKey)) {
            return false;
        }
        ReentrantReadWriteLock lock = getLock(locationKey);
        lock.writeLock().lock();
        // A file that cannot be read is replaced like one that cannot be parsed.
        JSONObject json = new JSONObject();
        File cacheFile = getCacheFile(locationKey);
        if (fileExists(cacheFile)) {
            byte[] bytes = FileUtils.readBytes(cacheFile);
            String cacheString = null;
            if (bytes != null) {
                cacheString = new String(bytes);
                try {
                    json = new JSONObject(cacheString);
                } catch (JSONException e) {
                    json = new JSONObject();
                }
            }
        } else {
            json = new JSONObject();
        }
        boolean success = false;
        try {
            // Only the entry for the given type is replaced, and the other two stored timestamps
            // are kept. An unknown type writes the object back unchanged.
            switch (type) {
                case WeatherCacheKeys.CURRENT:
                    json.put("current", timestamp);
                    break;
                case WeatherCacheKeys.DAILY:
                    json.put("day", timestamp);
                    break;
                case WeatherCacheKeys.HOURLY:
                    json.put("hour", timestamp);
                    break;
                default:
                    break;
            }
            // The whole object is rewritten while the write lock is held, so readers of this key
            // wait until the write returns. The result is whatever FileUtils.writeBytes reports.
            success = FileUtils.writeBytes(json.toString().getBytes(), cacheFile);
        } catch (JSONException ignore) {
        }
        lock.writeLock().unlock();
        return success;
    }

    /**
     * Synchronized on the class, so two threads asking for the same new key at once receive the
     * same lock instance.
     */
    private synchronized static ReentrantReadWriteLock getLock(String locationKey) {
        if (locks.containsKey(locationKey)) {
            return locks.get(locationKey);
        }
        ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
        locks.put(locationKey, lock);
        return lock;
    }

    private static File getCacheFile(String locationKey) {
        File filesDir = App.getAppContext().getFilesDir();
        File overdueFolder = new File(filesDir.getAbsolutePath() + "/accu/overdue/");
        // The folder is created on demand. If creation fails, null is returned, and fileExists
        // treats null as an absent file.
        if (!fileExists(overdueFolder)) {
            if (!overdueFolder.mkdirs()) {
                return null;
            }
        }

        File file = new File(overdueFolder, locationKey);
        return file;
    }

}
