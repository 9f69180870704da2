/*
 * Stores and reads weather response text as files under the SDK cache path, with one directory per
 * location key and one file per cache type. Reads run on the caller's thread under a per-file read
 * lock. save instead queues a WriteTask, and a background HandlerThread later writes it under the
 * same file's write lock. A newer save for a path that is still queued replaces the older task.
 * The typed read methods hand the cached text to the matching parser.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.cache;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import java.io.File;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.AccuWeatherSdk;
import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.parser.ConditionsParser;
import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.parser.DailyForecastParser;
import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.parser.HourlyForecastParser;
import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.model.AccuCurrentWeather;
import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.model.AccuDayWeather;
import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.model.AccuHourWeather;
import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.request.params.BaseAccuParams;
import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.utils.FileUtils;

public class DiskCache {
	/**
	 * Pending writes. WriteTask equality is by file path only, so contains and remove in enqueue
	 * match any task for the same file whatever its content.
	 */
	private static final ConcurrentLinkedQueue<WriteTask> writeQueue = new ConcurrentLinkedQueue<WriteTask>();
	/**
	 * One lock per full file path, created on first use by getLock and kept for the life of the
	 * process, so readers and the writer thread of a file share it.
	 */
	private static ConcurrentHashMap<String, ReentrantReadWriteLock> fileLocks = new ConcurrentHashMap<String, ReentrantReadWriteLock>();
	private static Handler writeHandler;

	static {
		HandlerThread thread = new HandlerThread("WriteDisk");
		thread.start();
		writeHandler = new Handler(thread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Each enqueue sends one message and each message writes at most one task. When a
				// duplicate was replaced, the queue holds fewer tasks than messages sent, so a
				// later message can find it empty.
				WriteTask task = writeQueue.poll();
				if (task == null)
					return;

				task.write();
			}
		};
	}

	private static String resolveDirectory(String locationKey,
			String keySuffix, boolean mkDir) {
		// For key 123 with the switch off this gives the cache path, a separator and 123_L_; the
		// suffix is appended only when the switch is on.
		String directory = AccuWeatherSdk.getCachePath()
				+ File.separator
				+ locationKey
				+ "_L_"
				+ (!CacheTypeNames.isKeySuffixEnabled ? ""
						: keySuffix);
		File dirFile = new File(directory);
		if (!dirFile.exists()) {
			if (mkDir) {
				dirFile.mkdir();
			} else {
				// An empty result marks a missing directory on reads; readCachedText still appends
				// the separator and type name to it.
				directory = "";
			}
		}
		return directory;
	}

	public static String readCachedText(BaseAccuParams query, int type) {
		// Without a location key there is no directory to look in, so an empty string stands for
		// no cache.
		if (TextUtils.isEmpty(query.getLocationKey())) {
			return "";
		}

		String path = getDirectory(query, false);
		// Throws UnsupportedOperationException for a type outside 1 to 4.
		String typeName = CacheTypeNames.typeName(type);
		String filePath = path + File.separator + typeName;

		ReentrantReadWriteLock lock = getLock(filePath);

		// The shared lock lets several readers run together but waits while writeFile holds the
		// write lock for this path.
		lock.readLock().lock();
		byte[] bytes = FileUtils.readBytes(new File(filePath));
		lock.readLock().unlock();
		String text = "";
		// A null or empty result from readBytes, as for a missing file, yields an empty string
		// rather than null.
		if (bytes != null && bytes.length > 0) {
			text = new String(bytes);
		}

		return text;
	}

	private static String getDirectory(BaseAccuParams query, boolean autoCreate) {
		return resolveDirectory(query.getLocationKey(), query.getKeySuffix(),
				autoCreate);
	}

	public static List<AccuHourWeather> readHourlyForecasts(
			BaseAccuParams query) throws Exception {

		// Type 3 is the hourly file; empty text goes to the parser as is, and anything it throws
		// reaches the caller.
		String text = readCachedText(query, 3);

		HourlyForecastParser parser = new HourlyForecastParser(text);
		return parser.parse();
	}

	/**
	 * synchronized makes the check and put one step, so two threads asking for the same new path
	 * get the same lock instance.
	 */
	private synchronized static ReentrantReadWriteLock getLock(String filePath) {
		if (fileLocks.containsKey(filePath)) {
			return fileLocks.get(filePath);
		}
		ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
		fileLocks.put(filePath, lock);
		return lock;
	}

	private static void enqueue(WriteTask task) {

		// Drops a queued task for the same path, so only the newest text for a file waits to be
		// written.
		if (writeQueue.contains(task)) {
			writeQueue.remove(task);
		}
		writeQueue.add(task);
		// Wakes the writer thread; handleMessage does not look at the message code.
		writeHandler.sendEmptyMessage(1);
	}

	public static void save(BaseAccuParams query, int type, String text) {
		if (TextUtils.isEmpty(query.getLocationKey())) {
			return;
		}
		if (TextUtils.isEmpty(text)) {
			return;
		}

		// The directory is created here on the caller's thread, so it exists before the background
		// write runs.
		String path = getDirectory(query, true);
		String typeName = CacheTypeNames.typeName(type);
		String filePath = path + File.separator + typeName;

		enqueue(new WriteTask(filePath, text));
	}

	/**
	 * Called from WriteTask.write on the writer thread; returns false for empty text without
	 * touching the file, otherwise whatever FileUtils.writeBytes reports.
	 */
	public static boolean writeFile(String text, String path) {
		if (TextUtils.isEmpty(text)) {
			return false;
		}

		ReentrantReadWriteLock lock = getLock(path);
		// The exclusive lock keeps readers of this path out until the bytes are written.
		lock.writeLock().lock();

		boolean suc = FileUtils.writeBytes(text.getBytes(), new File(path));

		lock.writeLock().unlock();

		return suc;
	}

	public static AccuDayWeather readDailyForecasts(BaseAccuParams query)
			throws Exception {
		// Type 4 is the daily file.
		String text = readCachedText(query, 4);

		DailyForecastParser parser = new DailyForecastParser(text);
		return parser.parse();
	}

	public static AccuCurrentWeather readCurrentConditions(
			BaseAccuParams query) {
		// Returns null, not an empty object, when there is no location key, no cached text, or
		// text that fails to parse as JSON.
		if (TextUtils.isEmpty(query.getLocationKey())) {
			return null;
		}
		String text = readCachedText(query, 2);

		if (TextUtils.isEmpty(text)) {
			return null;
		}

		ConditionsParser parser = new ConditionsParser(text);
		return parser.parse();
	}

}
