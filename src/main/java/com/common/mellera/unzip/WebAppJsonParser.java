/*
 * Reads webApp.json into WebAppJson either synchronously from an extracted directory or
 * asynchronously from an http(s) URL. Both routes read the stream as UTF-8 line by line, join the
 * lines without separators and pass the text to Gson through parseWebAppEntryJson. The async route
 * runs ParseAsyncTask and hands its result, null on any failure, to the callback on the main
 * thread.
 */
package com.common.mellera.unzip;

import android.os.AsyncTask;
import android.util.Log;

import androidx.annotation.Keep;

import com.blankj.utilcode.util.GsonUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * webApp.json 解析类
 */
public class WebAppJsonParser {
  public static final String WEBAPP_JSON = "webApp.json";
  private static final String TAG = "WebAppJsonParser";

  @Keep
  public interface Callback {
    void onSuccess(WebAppJson json);
  }

  /**
   * Returns null when the directory has no webApp.json; read errors in the stream overload also
   * give null.
   */
  public WebAppJson parse(File unZipDirectory) {
    File webAppJsonFile = new File(unZipDirectory, WEBAPP_JSON);
    try {
      return parse(new FileInputStream(webAppJsonFile));
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    }

    return null;
  }

  /**
   * Closes the given stream in finally, so callers must not reuse it; dropped line breaks do not
   * affect JSON parsing.
   */
  private WebAppJson parse(InputStream webAppJsonInputStream) {
    WebAppJson result = null;
    try {
      InputStreamReader is = new InputStreamReader(webAppJsonInputStream, "UTF-8");
      BufferedReader br = new BufferedReader(is);
      StringBuilder json = new StringBuilder();
      String s = null;
      while ((s = br.readLine()) != null) {
        json.append(s);
      }
      br.close();
      is.close();

      result = parseWebAppEntryJson(json.toString());
    } catch (IOException e) {
      e.printStackTrace();
      Log.e(TAG, "解析webApp.json出错");
    } finally {
      try {
        webAppJsonInputStream.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    return result;
  }

  public WebAppJson parseWebAppEntryJson(String json) {
    return GsonUtils.fromJson(json, WebAppJson.class);
  }

  /**
   * Only values starting with "http" are fetched; a local file path gives a null result to the
   * callback.
   */
  public void parse(String filePath, Callback callback) {
    new ParseAsyncTask(callback).execute(filePath);
  }

  private class ParseAsyncTask extends AsyncTask<String, Void, WebAppJson> {
    private Callback mCallback;

    public ParseAsyncTask(Callback callback) {
      mCallback = callback;
    }

    @Override
    protected WebAppJson doInBackground(String... params) {
      HttpURLConnection connection = null;
      try {
        // "https" also starts with "http", so the first test alone decides; the inner test only
        // picks the connection type.
        if (params[0].startsWith("http") || params[0].startsWith("https")) {
          URL url = new URL(params[0]);
          if (params[0].startsWith("https")) {
            HttpsURLConnection httpsURLConnection = (HttpsURLConnection) url.openConnection();
            connection = httpsURLConnection;
          } else {
            connection = (HttpURLConnection) url.openConnection();
          }

          // 5 s to connect and 10 s to read; any response other than 200 falls through to null.
          connection.setConnectTimeout(5 * 1000);
          connection.setReadTimeout(10 * 1000);
          connection.connect();
          if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
            return parse(connection.getInputStream());
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        if (connection != null) {
          connection.disconnect();
        }
      }

      return null;
    }

    @Override
    protected void onPostExecute(WebAppJson json) {
      super.onPostExecute(json);
      // onSuccess is called with null too, so a callback must treat null as failure.
      mCallback.onSuccess(json);
    }
  }
}
