/*
 * Whole-file byte helpers that swallow every exception and signal failure through the return
 * value: false from writeBytes, and null from readBytes when the file cannot be opened.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class FileUtils {

    /**
     * A null array returns false before the file is opened, so an existing file is left untouched;
     * otherwise FileOutputStream replaces any previous content.
     */
    public static boolean writeBytes(byte[] data, File destination) {

        boolean result = false;

        if (data == null) {
            return result;
        }

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(destination);
            out.write(data);
            result = true;
        } catch (FileNotFoundException e) {

        } catch (Exception e) {

        } finally {
            // flush and close sit in separate try blocks, so a failing flush still lets close
            // release the file handle.
            if (out != null) {
                try {
                    out.flush();
                } catch (Exception e) {

                }
                try {
                    out.close();
                } catch (IOException e) {

                }
            }
        }

        return result;
    }

    public static byte[] readBytes(File file) {
        byte[] byteModel = null;
        FileInputStream fis = null;
        FileChannel fc = null;

        try {
            fis = new FileInputStream(file);
            fc = fis.getChannel();
            // The array is sized from the channel's current size: a 10-byte file gives a 10-byte
            // array, and an empty file gives a zero-length array, not null.
            byteModel = new byte[(int) fc.size()];
            fc.read(ByteBuffer.wrap(byteModel));
        } catch (Exception e) {

        } finally {
            // The channel is closed before the stream it came from.
            if (fc != null) {
                try {
                    fc.close();
                } catch (IOException e) {

                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {

                }
            }
        }
        return byteModel;
    }

}
