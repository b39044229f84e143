/*
 * Opens the archive with zip4j and extracts every entry under destPath; zip4j failures surface as
 * ZipException.
 */
package com.common.mellera.unzip;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;

/**
 * Extracts a zip (password-protected or not) into a directory.
 */
public class ZipFile4JUtil {
    public static void unZip(String zipFilePath, String destPath, String password) throws ZipException {
        ZipFile zipFile = new ZipFile(zipFilePath);
        // The password is read only for an encrypted archive, so it may be null otherwise.
        if (zipFile.isEncrypted()) {
            zipFile.setPassword(password.toCharArray());
        }
        zipFile.extractAll(destPath);
    }
}
