/*
 * Holds one pending cache write, a target path and its text, which DiskCache's writer thread runs.
 * Equality and hash use the path only, so queued tasks for the same file count as duplicates.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.cache;

public class WriteTask {

	final String filePath;
	final String content;

	public WriteTask(String filePath, String content) {
		this.filePath = filePath;
		this.content = content;
	}

	public boolean write() {
		return DiskCache.writeFile(content, filePath);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		WriteTask that = (WriteTask) o;

		return filePath.equals(that.filePath);

	}

	@Override
	public int hashCode() {
		return filePath.hashCode();
	}
}
