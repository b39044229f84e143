/*
 * Unpacks zip packages of web front-end resources into a folder under the app's files path and
 * reads each package's webApp.json into H5Pack records. The synchronous methods do the work. They
 * read the package code from the zip's webApp.json and extract into a folder named by that code,
 * with "_temp" appended when requested. They then rename any top-level "webapp_" folder to the
 * code and parse webApp.json from the first directory found. The async methods run the same sync
 * calls in UnZipAsyncTask and report to an UnPackListener. mH5fileRootPath is shared: the
 * all-packages method overwrites it with any non-empty path, which moves where later
 * single-package calls extract.
 */
package com.common.mellera.unzip;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.CloseUtils;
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
import net.lingala.zip4j.io.inputstream.ZipInputStream;
import net.lingala.zip4j.model.FileHeader;

public class H5ResourceManagerSD implements IH5ResourceManager {
  public static final String TAG = "H5ResourceManagerSD";
  /**
   * Root directory ending in a separator; target folders are built by plain string concatenation
   * with it, so the trailing separator is required.
   */
  private String mH5fileRootPath;
  private WebAppJsonParser mWebAppJsonParser;

  public H5ResourceManagerSD() {
    String defaultRootPath = PathUtils.getInternalAppFilesPath();
    // Debug builds use the external app files path and release builds the internal one; both get
    // an "h5Resources" subfolder.
    if (AppUtils.isAppDebug()) {
      mH5fileRootPath = PathUtils.getExternalAppFilesPath();
    } else {
      mH5fileRootPath = defaultRootPath;
    }

    mH5fileRootPath = mH5fileRootPath + File.separator + "h5Resources" + File.separator;
    mWebAppJsonParser = new WebAppJsonParser();
  }

  @Override
  public void unPackAllH5ResourcesAsync(String path, boolean temp, UnPackListener listener) {
    // An empty zip name tells the task to unpack every zip under path; each call creates its own
    // single-thread executor.
    UnZipAsyncTask result = new UnZipAsyncTask(this, path, "", temp, listener);
    result.executeOnExecutor(Executors.newSingleThreadExecutor());
  }

  @Override
  public ArrayList<H5Pack> unPackAllH5ResourcesSync(String path) throws IOException {
    return unPackAllH5ResourcesSync(path, false);
  }

  @Override
  public void unPackTheH5ResourceAsync(String zipFileName, boolean temp, UnPackListener listener) {
    // An empty path with a non-empty zip name selects the single-package branch in doInBackground;
    // an empty zipFileName would fall into the all-packages branch instead.
    UnZipAsyncTask result = new UnZipAsyncTask(this, "", zipFileName, temp, listener);
    result.executeOnExecutor(Executors.newSingleThreadExecutor());
  }

  @Override
  public H5Pack unPackTheH5ResourceSync(String zipFileName) throws IOException {
    return unPackTheH5ResourceSync(zipFileName, false);
  }

  @Override
  public void unPackAllH5ResourcesAsync(String path, UnPackListener listener) {
    unPackAllH5ResourcesAsync(path, false, listener);
  }

  @Override
  public ArrayList<H5Pack> unPackAllH5ResourcesSync(String path, boolean temp) throws IOException {
    // A null or empty path keeps the current root; a non-empty one replaces it for this and every
    // later call, with a separator appended when missing, e.g. "/sdcard/h5" becomes "/sdcard/h5/".
    if (!TextUtils.isEmpty(path)) {
      if (!path.endsWith("/")) {
        path = path + File.separator;
      }

      mH5fileRootPath = path;
    }

    File h5InstallPath = new File(mH5fileRootPath);

    // 获取需要解压的包名称
    List<String> zipNameList = new ArrayList<>(); // 统计需要解析的zip包
    File[] fileList = h5InstallPath.getAbsoluteFile().listFiles(); // 遍历根目录下的文件
    // Returns null rather than an empty list when the root is missing or not a directory; the
    // async task reports that as onUnpackFail.
    if (fileList == null) {
      return null;
    }

    // Existing subfolders are deleted so each run re-extracts from the zips; files that are not
    // .zip are left in place.
    for (File file : fileList) {
      if (file.isDirectory()) {
        // 遍历到文件夹目录,删之
        FileUtils.delete(file);
      } else if (file.isFile()) {
        if (file.getName().endsWith(".zip")) {
          zipNameList.add(file.getName());
        }
      }
    }

    if (zipNameList.size() == 0) {
      // 目标解压文件夹下, 不包含压缩文件
      throw new IOException("未找到前端组件包");
    }

    ArrayList<H5Pack> h5PackList = new ArrayList<>();
    InputStream inputStream = null;
    FileOutputStream outputStream = null;
    for (String zipFileName : zipNameList) { // 遍历ZIP文件名称
      // 创建目标解压文件夹
      if (!FileUtils.createOrExistsDir(h5InstallPath)) {
        throw new IOException("创建前端组件包解压路径失败");
      }

      // 从zip包内的webApp.json读取包编码作为文件夹名称
      String h5PackCode = null;
      // A failure reading the code leaves it empty, so that package extracts straight into the
      // root directory (mH5fileRootPath + "").
      try {
        h5PackCode =
            getH5PackCode(h5InstallPath.getAbsolutePath() + File.separator + zipFileName);
      } catch (Exception e) {
        e.printStackTrace();
        h5PackCode = "";
      }

      if (temp) {
        h5PackCode = h5PackCode + "_temp";
      }

      File zipFile = new File(h5InstallPath, zipFileName);
      // E.g. root ".../h5Resources/" and code "mall" with temp set gives
      // ".../h5Resources/mall_temp".
      File targetDirectory = new File(mH5fileRootPath + h5PackCode);

      // 创建目标文件夹
      if (!FileUtils.createOrExistsDir(targetDirectory)) {
        throw new IOException("创建目标解压文件夹失败");
      }

      // 解压前端组件包
      File[] fileArr;
      try {
        String zipFilePath = zipFile.getAbsolutePath();
        String unzipFilePath = targetDirectory.getAbsolutePath();
        ZipFile4JUtil.unZip(zipFilePath, unzipFilePath, "zip-password-placeholder");

        // 将webapp_开头的文件夹重命名为包编码
        fileArr = targetDirectory.getAbsoluteFile().listFiles();
        for (File childFile : fileArr) {
          if (childFile.isDirectory() && childFile.getName().startsWith("webapp_")) {
            // The new name drops "_temp", so with code "mall_temp" a "webapp_x" folder becomes
            // "mall" inside the "mall_temp" directory.
            FileUtils.rename(childFile, h5PackCode.replace("_temp", ""));
          }
        }

        fileArr = targetDirectory.getAbsoluteFile().listFiles(); // 新获取下
      } catch (ZipException e) {
        CloseUtils.closeIO(inputStream);
        CloseUtils.closeIO(outputStream);
        throw new IOException("解压前端组件包失败:" + e.getMessage());
      }

      // 读取配置文件
      File unZipDirectory = getUnZipDir(fileArr);
      WebAppJson result = readWebAppJson(unZipDirectory);
      // One package without a readable config aborts the whole loop; packages already extracted
      // stay on disk but the list built so far is not returned.
      if (result == null) {
        throw new IOException("读取前端组件包配置文件失败");
      }

      // 配置pack
      H5Pack pack = new H5Pack();
      pack.setLocalPath(unZipDirectory.getAbsolutePath());
      pack.setWebAppJson(result);
      h5PackList.add(pack);
    }

    CloseUtils.closeIO(inputStream);
    CloseUtils.closeIO(outputStream);
    return h5PackList;
  }

  @Override
  public void unPackTheH5ResourceAsync(String zipFilePath, UnPackListener listener) {
    unPackTheH5ResourceAsync(zipFilePath, false, listener);
  }

  @Override
  public H5Pack unPackTheH5ResourceSync(String zipFilePath, boolean temp) throws IOException {
    // 处理根目录
    File h5InstallPath = new File(mH5fileRootPath);
    // Here zipFilePath is a full path that may lie outside the root; the zip is copied into the
    // root before extraction.
    if (!FileUtils.createOrExistsDir(h5InstallPath)) {
      throw new IOException("创建前端组件包解压路径失败");
    }

    File zipFileTmp = new File(zipFilePath);
    if (!zipFileTmp.exists()) {
      throw new IOException(zipFilePath + "does not exist.");
    } else {
      String h5PackCode = "";
      try {
        h5PackCode = getH5PackCode(zipFilePath);
      } catch (Exception e) {
        e.printStackTrace();
        h5PackCode = "";
      }

      if (temp) {
        h5PackCode = h5PackCode + "_temp";
      }

      File zipFile = new File(h5InstallPath, zipFileTmp.getName());
      // A file of the same name already in the root is reused as is and not overwritten, even if
      // the source zip differs.
      if (!zipFile.exists()) {
        // 将要解压的zip文件复制到解压目录
        boolean isSuccess = FileUtils.copy(zipFileTmp, zipFile);
        if (!isSuccess) { // 复制失败
          throw new IOException("zip文件复制失败");
        }
      }

      // The old folder is removed only for a non-empty code, since an empty code makes the target
      // the root itself.
      if (!TextUtils.isEmpty(h5PackCode)) {
        // 删除同名文件夹
        File sdcardExistedDirectory = new File(h5InstallPath, h5PackCode);
        if (sdcardExistedDirectory.exists() && sdcardExistedDirectory.isDirectory()) {
          FileUtils.delete(sdcardExistedDirectory);
        }
      }

      File targetDirectory = new File(mH5fileRootPath + h5PackCode);

      // 创建目标文件夹
      if (!FileUtils.createOrExistsDir(targetDirectory)) {
        throw new IOException("创建目标解压文件夹失败");
      }

      // 解压前端组件包
      InputStream inputStream = null;
      FileOutputStream outputStream = null;
      File[] fileArr = null;
      try {
        String zipFilePathTmp = zipFile.getAbsolutePath();
        String unzipFilePath = targetDirectory.getAbsolutePath();
        ZipFile4JUtil.unZip(zipFilePathTmp, unzipFilePath, "zip-password-placeholder");

        // 将webapp_开头的文件夹重命名为包编码
        fileArr = targetDirectory.getAbsoluteFile().listFiles();
        for (File file : fileArr) {
          if (file.isDirectory() && file.getName().startsWith("webapp_")) {
            FileUtils.rename(file, h5PackCode.replace("_temp", ""));
          }
        }

        fileArr = targetDirectory.getAbsoluteFile().listFiles(); // 新获取下
      } catch (ZipException e) {
        e.printStackTrace();
        CloseUtils.closeIO(inputStream);
        CloseUtils.closeIO(outputStream);
        throw new IOException("解压前端组件包失败:" + e.getMessage());
      }

      // 读取配置文件
      File unZipDirectory = getUnZipDir(fileArr);
      WebAppJson result = readWebAppJson(unZipDirectory);
      if (result == null) {
        throw new IOException("读取前端组件包配置文件失败");
      }

      // 配置pack
      H5Pack pack = new H5Pack();
      pack.setWebAppJson(result);
      pack.setLocalPath(unZipDirectory.getAbsolutePath());
      CloseUtils.closeIO(inputStream);
      CloseUtils.closeIO(outputStream);
      return pack;
    }
  }

  /**
   * Holds the arguments of one background run; doInBackground calls the manager's sync methods and
   * onPostExecute delivers the result on the main thread.
   */
  private static class UnZipAsyncTask extends AsyncTask<Void, Void, ArrayList<H5Pack>> {
    private String mH5fileRootPath;
    private String mZipFileName;
    private UnPackListener mUnPackListener;
    private boolean mTemp;
    private H5ResourceManagerSD mH5ResourceManager;

    public UnZipAsyncTask(H5ResourceManagerSD h5ResourceManager, String h5fileRootPath,
        String zipFileName, boolean temp, UnPackListener unPackListener) {
      mZipFileName = zipFileName;
      mH5ResourceManager = h5ResourceManager;
      mH5fileRootPath = h5fileRootPath;
      mTemp = temp;
      mUnPackListener = unPackListener;
    }

    @Override
    protected ArrayList<H5Pack> doInBackground(Void... voids) {
      try {
        if (TextUtils.isEmpty(mZipFileName)) {
          return mH5ResourceManager.unPackAllH5ResourcesSync(mH5fileRootPath, mTemp);
        } else {
          H5Pack h5Pack = mH5ResourceManager.unPackTheH5ResourceSync(mZipFileName, mTemp);
          ArrayList<H5Pack> h5PackList = new ArrayList<>();
          h5PackList.add(h5Pack);
          return h5PackList;
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
      return null;
    }

    @Override
    protected void onPostExecute(ArrayList<H5Pack> h5Packs) {
      super.onPostExecute(h5Packs);
      // Null covers both a caught IOException and the all-packages method returning null for a
      // missing root.
      if (h5Packs == null) {
        if (mUnPackListener != null) {
          mUnPackListener.onUnpackFail();
        }
      } else {
        if (TextUtils.isEmpty(mZipFileName)) {
          // 解压目录
          if (mUnPackListener != null) {
            mUnPackListener.onUnpackAll(h5Packs);
          }
        } else {
          // 解压单个文件
          if (mUnPackListener != null) {
            mUnPackListener.onUnpack(h5Packs.get(0));
          }
        }
      }
    }
  }

  /**
   * Returns the cached pack list only when the stored "version_code" (default 0) equals the
   * running app's version code; a mismatch, an empty string or "{}" gives null.
   */
  private List<H5Pack> getH5Resources() {
    int saveCodoVersionCode = SPUtils.getInstance().getInt("version_code", 0);
    if (AppUtils.getAppVersionCode() == saveCodoVersionCode) {
      String h5InfoList = SPUtils.getInstance().getString("h5_resources", "");
      if (!TextUtils.isEmpty(h5InfoList) && !"{}".equals(h5InfoList)) {
        return GsonUtils.fromJson(h5InfoList, new TypeToken<List<H5Pack>>() {
        }.getType());
      }
    }

    return null;
  }

  /**
   * A null or empty list leaves the previous cache untouched; storing the current version code
   * with the list lets getH5Resources drop it after an app update.
   */
  private void saveH5Resources(List<H5Pack> packs) {
    if (packs == null || packs.size() == 0) {
      return;
    }

    String h5ResourceJson =
        GsonUtils.toJson(packs, new TypeToken<List<H5Pack>>() {}.getType());
    SPUtils.getInstance().put("h5_resources", h5ResourceJson);
    SPUtils.getInstance().put("version_code", AppUtils.getAppVersionCode());
  }

  private File getUnZipDir(File[] files) {
    for (File file : files) {
      if (file.isDirectory()) {
        return file;
      }
    }

    return null;
  }

  /**
   * Unlike the other overload, this returns the first directory whose name starts with the given
   * prefix, or null.
   */
  private File getUnZipDir(File[] files, String startWith) {
    for (File file : files) {
      if (file.isDirectory() && file.getName().startsWith(startWith)) {
        return file;
      }
    }

    return null;
  }

  private WebAppJson readWebAppJson(File unZipDirectory) {
    return mWebAppJsonParser.parse(unZipDirectory);
  }

  /**
   * Opens the zip with zip4j and returns h5packCode from the first entry whose second path segment
   * is webApp.json, falling back to webApp.webAppName; an invalid zip or no such entry gives "".
   */
  private String getH5PackCode(String filePath) throws Exception {
    filePath.replaceAll("\\\\", "/");
    String h5PackCode;

    ZipFile zipFile = new ZipFile(filePath);
    zipFile.setCharset(Charset.forName("UTF-8"));
    if (zipFile.isEncrypted()) {
      zipFile.setPassword("zip-password-placeholder".toCharArray());
    }

    // 检查是否是有效的zip文件
    if (!zipFile.isValidZipFile()) {
      return "";
    }

    List headerList = zipFile.getFileHeaders();
    System.out.println(headerList.size());
    for (Object header : headerList) {
      // E.g. "webapp_x/webApp.json" splits into ["webapp_x", "webApp.json"] and matches, while a
      // root-level "webApp.json" (one segment) and "a/b/webApp.json" (index 1 is "b") are skipped.
      String fileNames[] = ((FileHeader) header).getFileName().split("/");
      if (fileNames.length < 2 || !WebAppJsonParser.WEBAPP_JSON.equals(fileNames[1])) {
        continue;
      }

      ZipInputStream zis = zipFile.getInputStream((FileHeader) header);

      WebAppJson result = null;
      try {
        InputStreamReader is = new InputStreamReader(zis, "UTF-8");
        BufferedReader br = new BufferedReader(is);
        StringBuilder json = new StringBuilder();
        String s = null;
        while ((s = br.readLine()) != null) {
          json.append(s);
        }
        br.close();
        is.close();

        result = GsonUtils.fromJson(json.toString(), WebAppJson.class);
      } catch (IOException e) {
        e.printStackTrace();
        Log.e(TAG, "解析webApp.json出错");
      }

      // When reading failed, result is still null and the exception from this line reaches the
      // callers, whose catch sets the code to empty.
      h5PackCode = result.h5packCode;
      if (TextUtils.isEmpty(h5PackCode)) {
        h5PackCode = result.webApp.webAppName;
      }

      return h5PackCode;
    }

    return "";
  }
}
