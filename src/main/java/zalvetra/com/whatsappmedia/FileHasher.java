/*
 * Computes the MD5 digest of a file's contents and returns it as a 32-character lowercase hex
 * string. It returns null when MD5 is unavailable or the file cannot be opened, and wraps read
 * errors in a RuntimeException.
 */
package zalvetra.com.whatsappmedia;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileHasher {

    public static String computeMd5(File f) {

        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            return null;
        }

        InputStream is;
        try {
            is = new FileInputStream(f);
        } catch (FileNotFoundException e) {
            return null;
        }

        byte[] buffer = new byte[8192];
        int read;

        try {

            // The file is read in 8 KB chunks, so memory use stays fixed whatever the file size.
            while ((read = is.read(buffer)) > 0) {
                md5.update(buffer, 0, read);
            }

            byte[] md5sum = md5.digest();
            // Signum 1 keeps the value non-negative. toString(16) drops leading zeros, so the
            // result is padded to 32 characters and the spaces are turned into zeros; a digest
            // starting with byte 0x0a gives "0a..." rather than "a...".
            BigInteger bigInt = new BigInteger(1, md5sum);
            String currentMd5 = bigInt.toString(16);
            String paddedMd5 = String.format("%32s", currentMd5);
            return paddedMd5.replace(' ', '0');
        } catch (IOException e) {
            throw new RuntimeException("Unable to process file for MD5", e);
        } finally {
            try {
                // The stream is closed both on success and on a read failure, and any error from
                // closing is ignored.
                is.close();
            } catch (IOException e) {
            }
        }
    }
}
