/*
 * Copies zip packages from the app's assets into an "h5Resources" folder under the app files path,
 * extracts them with zip4j, and returns H5Pack objects that pair each extracted folder with its
 * parsed WebAppJson. The all-packs path deletes the whole root folder first and then handles every
 * top-level asset named webapp_*.zip. The single-pack path handles one named asset and deletes
 * only that pack's earlier zip and folder. For both paths, a code read from the archive's
 * webApp.json names the copied zip and the extraction folder, and temp mode appends FILE_TEMP to
 * the folder name. The async variants run the sync methods in an AsyncTask and report the result
 * through UnPackListener.
 */
package com.common.mellera.unzip;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.CloseUtils;
import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.PathUtils;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;

/**
 * Unpacks the H5 resource packages bundled in the app's assets into local storage.
 */
public class H5ResourceManagerAssets implements IH5ResourceManager {
    public static final String TAG = "H5ResourceManagerAssets";

    /**
     * Ends with a separator, so later code can build pack folders by plain concatenation, e.g.
     * root + "demo".
     */
    private String mH5fileRootPath;

    /**
     * Turns an extracted pack folder into a WebAppJson, and is used only through readWebAppJson.
     */
    private WebAppJsonParser mWebAppJsonParser;

    /**
     * An empty mZipFileName selects the all-packs branch; any other name unpacks that one asset
     * and wraps the result in a one-element list.
     */
    private static class UnZipAsyncTask extends AsyncTask<Void, Void, ArrayList<H5Pack>> {

        private String mZipFileName;
        private H5ResourceManagerAssets mH5ResourceManager;
        private boolean mTemp;
        private UnPackListener mUnPackListener;

        public UnZipAsyncTask(H5ResourceManagerAssets h5ResourceManager, String zipFileName,
                              boolean temp, UnPackListener unPackListener) {
            mZipFileName = zipFileName;
            mH5ResourceManager = h5ResourceManager;
            mTemp = temp;
            mUnPackListener = unPackListener;
        }

        @Override
        protected ArrayList<H5Pack> doInBackground(Void... params) {
            try {
                if (TextUtils.isEmpty(mZipFileName)) {
                    return mH5ResourceManager.unPackAllH5ResourcesSync("", mTemp);
                } else {
                    H5Pack h5Pack = mH5ResourceManager.unPackTheH5ResourceSync(mZipFileName, mTemp);
                    ArrayList<H5Pack> h5PackList = new ArrayList<>();
                    h5PackList.add(h5Pack);
                    return h5PackList;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(ArrayList<H5Pack> h5Packs) {
            super.onPostExecute(h5Packs);
            if (h5Packs == null) {
                if (mUnPackListener != null) {
                    mUnPackListener.onUnpackFail();
                }
            } else {
                if (TextUtils.isEmpty(mZipFileName)) {
                    if (mUnPackListener != null) {
                        mUnPackListener.onUnpackAll(h5Packs);
                    }
                } else {
                    if (mUnPackListener != null) {
                        mUnPackListener.onUnpack(h5Packs.get(0));
                    }
                }
            }
        }
    }

    /**
     * Debug builds use external app storage; for example, an internal files path P becomes P +
     * "/h5Resources/".
     */
    public H5ResourceManagerAssets() {
        mH5fileRootPath = PathUtils.getInternalAppFilesPath();
        if (AppUtils.isAppDebug()) {
            mH5fileRootPath = PathUtils.getExternalAppFilesPath();
        }
        mH5fileRootPath += File.separator + "h5Resources" + File.separator;
        mWebAppJsonParser = new WebAppJsonParser();
    }

    @Override
    public void unPackAllH5ResourcesAsync(String zipFileName, boolean temp, UnPackListener unPackListener) {
        // The zipFileName argument is not passed on; the empty name sends the task into the
        // all-packs branch, and each call builds a new single-thread executor.
        new UnZipAsyncTask(this, "", temp, unPackListener).executeOnExecutor(Executors.newSingleThreadExecutor());
    }

    @Override
    public ArrayList<H5Pack> unPackAllH5ResourcesSync(String zipFileName) throws IOException {
        return unPackAllH5ResourcesSync(zipFileName, false);
    }

    @Override
    public void unPackTheH5ResourceAsync(String zipFileName, boolean temp, UnPackListener unPackListener) {
        new UnZipAsyncTask(this, zipFileName, temp, unPackListener).executeOnExecutor(Executors.newSingleThreadExecutor());
    }

    @Override
    public H5Pack unPackTheH5ResourceSync(String zipFileName) throws IOException {
        return unPackTheH5ResourceSync(zipFileName, false);
    }

    @Override
    public void unPackAllH5ResourcesAsync(String zipFileName, UnPackListener unPackListener) {
        unPackAllH5ResourcesAsync(zipFileName, false, unPackListener);
    }

    @Override
    public ArrayList<H5Pack> unPackAllH5ResourcesSync(String zipFileName, boolean temp) throws IOException {
        // 构建返回值
        ArrayList<H5Pack> h5PackList = new ArrayList<>();

        File f = new File(mH5fileRootPath);
        List<String> zipList = new ArrayList<>();

        // 删除之前的资源
        if (f.exists() && f.isDirectory()) {
            FileUtils.delete(f);
        }

        //搜索assets下所有前端组件包
        String[] assetsFileNameList = Utils.getApp().getApplicationContext().getAssets().list("");
        if (assetsFileNameList == null) {
            throw new IOException("未找到前端组件包");
        }
        for (String fileName : assetsFileNameList) {
            // Only names such as "webapp_demo.zip" qualify, and other zips in assets are ignored.
            if (fileName.startsWith("webapp_") && fileName.endsWith(".zip")) {
                zipList.add(fileName);
            }
        }

        if (zipList.size() <= 0) {
            throw new IOException("未找到前端组件包");
        }
        //解析每个组件包
        for (String zipName : zipList) {
            // Rechecked on every pack, because the root may have been removed by FileUtils.delete
            // before the loop.
            File localFile = new File(mH5fileRootPath);
            if (!FileUtils.createOrExistsDir(localFile)) {
                throw new IOException("创建前端组件包解压路径失败");
            }
            File zipFile = new File(localFile, zipName);
            if (!FileUtils.createOrExistsFile(zipFile)) {
                throw new IOException("创建前端组件包解压文件失败");
            }

            // Overwrites the empty file that createOrExistsFile just made with the asset's bytes.
            copyAsset(zipName, zipFile);
            //构造H5pack对象
            String h5packCode;
            // Traced: "webapp_demo.zip" whose webApp.json holds code "demo" is renamed to
            // "demo.zip" and extracted into root + "demo", or root + "demo_temp" in temp mode. If
            // the lookup throws, the code is "", so the zip becomes ".zip" and the target folder
            // is the root itself.
            try {
                h5packCode = getH5PackCode(localFile.getAbsolutePath() + File.separator + zipName);
            } catch (Exception e) {
                e.printStackTrace();
                h5packCode = "";
            }
            FileUtils.rename(zipFile, h5packCode + ".zip");
            File renamedZip = new File(localFile, h5packCode + ".zip");
            File targetFile;
            if (temp) {
                h5packCode = h5packCode + H5ResourceManagerFactory.FILE_TEMP;
                targetFile = new File(mH5fileRootPath + h5packCode);
            } else {
                targetFile = new File(mH5fileRootPath + h5packCode);
            }
            //构造解压文件夹
            if (!FileUtils.createOrExistsDir(targetFile)) {
                throw new IOException("创建目标解压文件夹失败");
            }
            File[] files = null;
            try {
                // The copied, renamed archive is extracted with the same fixed password that
                // getH5PackCode uses to read it.
                ZipFile4JUtil.unZip(renamedZip.getAbsolutePath(), targetFile.getAbsolutePath(), "YOUR_ZIP_PASSWORD");
                File[] unzipped = targetFile.getAbsoluteFile().listFiles();
                // Top-level "webapp_" folders are passed to FileUtils.rename with the code stripped
                // of FILE_TEMP, e.g. "abc_temp" becomes "abc".
                for (File file : unzipped) {
                    if (file.isDirectory() && file.getName().startsWith("webapp_")) {
                        // Renames in place, so in temp mode the folder "webapp_demo" inside
                        // "demo_temp" becomes "demo", and without temp it becomes "demo" inside
                        // "demo".
                        FileUtils.rename(file, h5packCode.replace(H5ResourceManagerFactory.FILE_TEMP, ""));
                    }
                }
                // The listing is taken again after the FileUtils.rename calls so it matches the
                // folders as they are now.
                files = targetFile.getAbsoluteFile().listFiles();
            } catch (ZipException e) {
                // zip4j's ZipException is wrapped so that callers and the async task see only
                // IOException.
                throw new IOException("解压前端组件包失败:" + e.getMessage());
            }

            //读取webapp文件
            WebAppJson webAppJson = readWebAppJson(getUnZipDir(files));
            if (webAppJson == null) {
                throw new IOException("读取前端组件包配置文件失败");
            }
            H5Pack h5Pack = new H5Pack();
            h5Pack.setLocalPath(getUnZipDir(files).getAbsolutePath());
            h5Pack.setWebAppJson(webAppJson);
            h5PackList.add(h5Pack);
        }

        return h5PackList;
    }

    /**
     * Copies the asset to the file; both streams are closed, also when the copy fails.
     */
    private static void copyAsset(String assetName, File zipFile) throws IOException {
        // Opened before the try block, so if the asset cannot be opened there is no stream to
        // close and the IOException goes straight to the caller.
        InputStream is = Utils.getApp().getAssets().open(assetName);
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(zipFile);
            byte[] buffer = new byte[1024];
            int byteconut;
            // Copies in 1024-byte chunks, writing only the count each read returns, until read
            // gives -1 at end of stream.
            while ((byteconut = is.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, byteconut);
            }
        } finally {
            CloseUtils.closeIO(is);
            CloseUtils.closeIO(fileOutputStream);
        }
    }

    @Override
    public void unPackTheH5ResourceAsync(String zipFileName, UnPackListener unPackListener) {
        unPackTheH5ResourceAsync(zipFileName, false, unPackListener);
    }

    @Override
    public H5Pack unPackTheH5ResourceSync(String zipFileName, boolean temp) throws IOException {
        //本地目录若不存在,则创建
        File localFile = new File(mH5fileRootPath);

        if (!FileUtils.createOrExistsDir(localFile)) {
            throw new IOException("创建前端组件包解压路径失败");
        }

        // 检查Asserest目录下是否有该文件
        if (TextUtils.isEmpty(zipFileName)) {
            // The message is built from the empty or null name itself.
            throw new IOException(zipFileName + "is empty.");
        }
        if (!zipFileName.endsWith(".zip")) {
            zipFileName = zipFileName + ".zip";
        }
        String[] fileNameList = Utils.getApp().getApplicationContext().getAssets().list("");
        boolean hasThisZip = false;
        for (String fileName : fileNameList) {
            // The match is exact and case-sensitive, so "webapp_demo.ZIP" in assets would not
            // satisfy a request for "webapp_demo.zip".
            if (fileName.endsWith(".zip") && TextUtils.equals(fileName, zipFileName)) {
                hasThisZip = true;
                break;
            }
        }
        if (!hasThisZip) {
            throw new IOException("未找到前端组件包::" + zipFileName);
        }

        File zipFile = new File(localFile, zipFileName);
        if (!FileUtils.createOrExistsFile(zipFile)) {
            throw new IOException("创建前端组件包解压文件失败");
        }

        copyAsset(zipFileName, zipFile);

        //构造H5pack对象
        String h5packCode;
        try {
            h5packCode = getH5PackCode(localFile.getAbsolutePath() + File.separator + zipFileName);
        } catch (Exception e) {
            e.printStackTrace();
            h5packCode = "";
        }
        // A zip named code + ".zip" left by an earlier run is removed first, so the rename below
        // has no existing target.
        File delZipFile = new File(localFile, h5packCode + ".zip");
        if (delZipFile.exists() && delZipFile.isFile()) {
            FileUtils.delete(delZipFile);
        }
        FileUtils.rename(zipFile, h5packCode + ".zip");
        File renamedZip = new File(localFile, h5packCode + ".zip");
        File targetFile;
        if (temp) {
            h5packCode = h5packCode + H5ResourceManagerFactory.FILE_TEMP;
        }
        // With an empty code the folder would resolve to the root itself, so this check keeps the
        // root and its other packs from being deleted.
        if (!TextUtils.isEmpty(h5packCode)) {
            File file = new File(localFile, h5packCode);
            //资源存在则删除
            if (file.exists() && file.isDirectory()) {
                FileUtils.delete(file);
            }
        }
        // In temp mode this is, e.g., root + "demo_temp", so a temp unpack leaves an existing
        // "demo" folder in place.
        targetFile = new File(mH5fileRootPath + h5packCode);
        //构造解压文件夹
        if (!FileUtils.createOrExistsDir(targetFile)) {
            throw new IOException("创建目标解压文件夹失败");
        }
        File[] files = null;
        try {
            ZipFile4JUtil.unZip(renamedZip.getAbsolutePath(), targetFile.getAbsolutePath(), "YOUR_ZIP_PASSWORD");
            File[] unzipped = targetFile.getAbsoluteFile().listFiles();
            for (File file : unzipped) {
                if (file.isDirectory() && file.getName().startsWith("webapp_")) {
                    FileUtils.rename(file, h5packCode.replace(H5ResourceManagerFactory.FILE_TEMP, ""));
                }
            }
            files = targetFile.getAbsoluteFile().listFiles();
        } catch (ZipException e) {
            // The trace is printed here before wrapping, unlike in the all-packs path.
            e.printStackTrace();
            throw new IOException("解压前端组件包失败:" + e.getMessage());
        }
        WebAppJson webAppJson = readWebAppJson(getUnZipDir(files));
        if (webAppJson == null) {
            throw new IOException("读取前端组件包配置文件失败");
        }
        H5Pack h5Pack = new H5Pack();
        h5Pack.setWebAppJson(webAppJson);
        h5Pack.setLocalPath(getUnZipDir(files).getAbsolutePath());

        return h5Pack;
    }

    /**
     * The cached list is used only when the stored version_code equals AppUtils.getAppVersionCode(). Otherwise, or when
     * it is empty or "{}", the result is null.
     */
    private List<H5Pack> getH5Resources() {
        List<H5Pack> h5PackList = null;
        int saveVersionCode = SPUtils.getInstance().getInt("version_code", 0);
        if (AppUtils.getAppVersionCode() == saveVersionCode) {
            String json = SPUtils.getInstance().getString("h5_resources", "");
            if (!TextUtils.isEmpty(json)
                    && !"{}".equals(json)) {
                // The TypeToken keeps the element type, so Gson builds H5Pack objects rather than
                // generic maps.
                h5PackList = GsonUtils.fromJson(json, new TypeToken<List<H5Pack>>() {
                }.getType());
            }
        }
        return h5PackList;
    }

    /**
     * A null or empty list leaves the earlier cache untouched. The version code is stored with the
     * JSON so that getH5Resources rejects the cache after the app version changes.
     */
    private void saveH5Resources(List<H5Pack> h5Packs) {
        if (h5Packs == null || h5Packs.size() == 0) {
            return;
        }
        String h5ResourcesJson = GsonUtils.toJson(h5Packs, new TypeToken<List<H5Pack>>() {
        }.getType());
        SPUtils.getInstance().put("h5_resources", h5ResourcesJson);
        SPUtils.getInstance().put("version_code", AppUtils.getAppVersionCode());
    }

    /**
     * Returns the first directory in array order, or null when there is none; both unpack paths
     * pass the result straight to the parser and to getAbsolutePath.
     */
    private File getUnZipDir(File[] files) {
        for (File f : files) {
            if (f.isDirectory()) {
                return f;
            }
        }
        return null;
    }

    /**
     * Like the overload above, but it also requires the directory name to start with webAppName,
     * e.g. "webapp_demo" for "webapp".
     */
    private File getUnZipDir(File[] files, String webAppName) {
        for (File f : files) {
            if (!f.isDirectory()) {
                continue;
            }
            if (f.getName().startsWith(webAppName)) {
                return f;
            }
        }
        return null;
    }

    private WebAppJson readWebAppJson(File f) {
        return mWebAppJsonParser.parse(f);
    }

    /**
     * Reads the pack code from the archive before extraction. The zip is opened with UTF-8 entry
     * names and given the fixed password if it is encrypted, and an invalid archive yields "". The
     * first entry whose second path segment is webApp.json is parsed, and its h5packCode is
     * returned, or webApp.webAppName when h5packCode is empty. If no such entry exists, the result
     * is "".
     */
    private String getH5PackCode(String filePath) throws Exception {
        filePath.replaceAll("\\\\", "/");
        ZipFile zipFile=new ZipFile(filePath);
        Charset gbk = Charset.forName("UTF-8");
        zipFile.setCharset(gbk);
        boolean flag = zipFile.isEncrypted();
        if (flag) {
            zipFile.setPassword("YOUR_ZIP_PASSWORD".toCharArray());
        }
        flag = zipFile.isValidZipFile();
        if (!flag){
            return "";
        }
        FileHeader fileHeader = null;
        List<FileHeader> fileHeaderList = zipFile.getFileHeaders();
        InputStream is;
        System.out.println(fileHeaderList.size());
        for (int i = 0; i < fileHeaderList.size(); i++) {
            fileHeader = (FileHeader) fileHeaderList.get(i);
            String[] arr = fileHeader.getFileName().split("/");
            // "webapp_demo/webApp.json" splits into ["webapp_demo", "webApp.json"] and matches; a
            // top-level "webApp.json" gives a single element and is skipped, as are deeper paths
            // such as "a/b/webApp.json".
            if((arr.length<2)||(!"webApp.json".equals(arr[1])))
                continue;
            is = zipFile.getInputStream(fileHeader);
            //解析代码
            WebAppJson webAppJson = null;
            try {
                InputStreamReader inputStreamReader = new InputStreamReader(is, "UTF-8");
                BufferedReader bufferReader = new BufferedReader(inputStreamReader);
                String line;
                StringBuilder result = new StringBuilder();
                while ((line = bufferReader.readLine()) != null)
                    result.append(line);
                bufferReader.close();
                inputStreamReader.close();
                webAppJson = GsonUtils.fromJson(result.toString(), WebAppJson.class);
            } catch (IOException e) {
                e.printStackTrace();
                Log.e(TAG, "解析webApp.json出错");
            }
            // Only the first matching entry is used, and later matches are never read.
            return TextUtils.isEmpty(webAppJson.h5packCode) ? webAppJson.webApp.webAppName : webAppJson.h5packCode;
        }
        return "";
    }
}
