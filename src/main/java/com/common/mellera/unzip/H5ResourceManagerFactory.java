/*
 * Maps a source type to an IH5ResourceManager: ZIP_SOURCE_FROM_ASSETS gives the assets manager,
 * ZIP_SOURCE_FROM_SD gives H5ResourceManagerSD, and any other value gives null.
 */
package com.common.mellera.unzip;

public class H5ResourceManagerFactory {

    public static final String TAG = "H5ResourceManagerFactory";

    public static final String KEY_H5_RESOURCES = "h5_resources";
    public static final String KEY_VERSION_CODE = "version_code";

    /**
     * Appended to the extraction folder name in temp mode, and stripped again when the inner
     * folder is renamed.
     */
    public static final String FILE_TEMP = "_temp";
    public static final int ZIP_SOURCE_FROM_ASSETS = 0;
    public static final int ZIP_SOURCE_FROM_SD = 1;

    private IH5ResourceManager mH5ResourceManager;

    public static IH5ResourceManager createH5ResourceManager(int zipFileSourceType) {
        if (zipFileSourceType == ZIP_SOURCE_FROM_ASSETS) {
            return new H5ResourceManagerAssets();

        } else if (zipFileSourceType == ZIP_SOURCE_FROM_SD) {
            return new H5ResourceManagerSD();
        }
        return null;
    }

}
