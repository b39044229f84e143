/*
 * Gson model of a package's webApp.json, with public fields matched by name to JSON keys. The
 * manager names the extraction folder after h5packCode, or webApp.webAppName when that is empty.
 * Menu entries carry zh and en display names.
 */
package com.common.mellera.unzip;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class WebAppJson implements Serializable {
  public String appId;
  public String versionName;
  public String versionCode;
  public String author;
  public String updateTime;
  public String description;
  public List<String> componentId;
  public List<MenuItem> menuList;
  public WebApp webApp;
  public String url;
  public HashMap ext;
  public String iOSMinNativeVersion;
  public String androidMinNativeVersion;
  /**
   * Read by the manager as the folder name; when null or empty, webApp.webAppName is used instead.
   */
  public String h5packCode;

  @Keep
  public class WebApp implements Serializable {
    public String webAppName;
    public String icon;
    public String[] componentId;
    public String appId;
    public String versionCode;
    public String versionName;
    public String menuCode;
    public String displayName;
    public String displayIcon;
    public String url;
  }

  @Keep
  public static class MenuItem implements Serializable {
    public String menuPath;
    public MenuName menuName;
    public String menuIcon;
    public String menuCode;

    @Keep
    public static class MenuName implements Serializable {
      public String zh;
      public String en;
    }
  }
}
