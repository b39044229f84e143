/*
 * Every unpack comes in an asynchronous form that reports through UnPackListener and a synchronous
 * form that returns its result or throws IOException. The All variants yield a list of H5Pack and
 * the The variants a single one; each of the four has an overload that also takes a temp flag.
 */
package com.common.mellera.unzip;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Unpacks the H5 packs (zips of web apps) into the app's files and reads their webApp.json.
 */
public interface IH5ResourceManager {
    void unPackAllH5ResourcesAsync(String zipFileName, UnPackListener listener);

    void unPackAllH5ResourcesAsync(String zipFileName, boolean temp, UnPackListener listener);

    ArrayList<H5Pack> unPackAllH5ResourcesSync(String zipFileName) throws IOException;

    ArrayList<H5Pack> unPackAllH5ResourcesSync(String zipFileName, boolean temp) throws IOException;

    void unPackTheH5ResourceAsync(String zipFileName, UnPackListener listener);

    void unPackTheH5ResourceAsync(String zipFileName, boolean temp, UnPackListener listener);

    H5Pack unPackTheH5ResourceSync(String zipFileName) throws IOException;

    H5Pack unPackTheH5ResourceSync(String zipFileName, boolean temp) throws IOException;
}
