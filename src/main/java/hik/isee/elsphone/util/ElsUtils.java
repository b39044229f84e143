/*
 * Static helpers for the phone UI that keep no state: a forbidden-character check, ID masking,
 * mapping an event type to a localized string, relative and ISO time text, and JSON array parsing.
 * getEventName, parseJsonArray and formatDateTime return a fallback instead of throwing.
 */
package hik.isee.elsphone.util;

import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.gxlog.GLog;
import com.mellera.utils.ResourceUtils;
import com.mellera.utils.TimeUtils;

import hik.isee.elsphone.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ElsUtils {

  /**
   * 判断字符串中是否包含非法字符
   * */
  public static boolean containsIllegalChars(String name){
    // find() looks for a listed character anywhere in the string. The character class lists quotes,
    // curly quotes, ASCII and full-width colon, ?, *, /, \, | and angle brackets.
    Pattern reg = Pattern.compile("\\S*['\"“”：:？\\?\\*\\/\\\\\\|<>]+\\S*");
    // find() needs just one listed character anywhere: "a:b" gives true, while "ab" and the empty
    // string give false.
    Matcher m = reg.matcher(name);
    return m.find();
  }

  /**
   * 身份证脱敏处理
   * */
  public static String maskIdCard(String idcard){
    if(TextUtils.isEmpty(idcard)) return "";
    if(idcard.length() < 18) return idcard;
    // An 18-character input keeps indices 0 to 5 and 14 to 17, with eight asterisks between them.
    // Characters past index 17 are dropped, and shorter input comes back unchanged.
    return idcard.substring(0, 6) + "********" + idcard.substring(14, 18);
  }


  public static String getEventName(String eventType, String eventName) {
    try {
      String stringName = "elsphone_event_" + eventType;
      // Type fire looks up elsphone_event_fire. An empty result or any Throwable, such as a
      // missing resource, falls back to eventName.
      String result = ResourceUtils.getString(com.blankj.utilcode.util.ResourceUtils.getStringIdByName(stringName));
      if(TextUtils.isEmpty(result))
      {
        return eventName;
      }
      return result;
    }catch(Throwable e){
      GLog.e("ElsUtil", "事件名称：" + eventName + " ，此事件类型字符串不存在");
    }
    return eventName;
  }

  /*
   * 格式化时间*/
  public static String formatRelativeTime(long lastTime) {
    long now = System.currentTimeMillis();
    long diff = now - lastTime;
    // A future lastTime gives a negative diff and shows as just now.
    if (diff < 0) return ResourceUtils.getString(R.string.elsphone_just_now_msg);

    if (diff < 1000L) return ResourceUtils.getString(R.string.elsphone_just_now_msg);

    // Division truncates: 45,500 ms shows 45 seconds, and 90,000 ms shows 1 minute.
    if (diff < 60 * 1000L) return String.format(Locale.getDefault(), ResourceUtils.getString(R.string.elsphone_seconds_ago_msg), diff / 1000);

    if (diff < 3600 * 1000L) return String.format(Locale.getDefault(), ResourceUtils.getString(R.string.elsphone_minutes_ago_msg), diff / (60 * 1000));

    // Beyond an hour the text goes by local days: from today's midnight on is today, the 24 hours
    // before it are yesterday, and older times become a yyyy-MM-dd date through %tF.
    long startTimeOfDay = getTodayStartMillis();
    if (lastTime >= startTimeOfDay) return String.format(ResourceUtils.getString(R.string.elsphone_today_msg), lastTime);

    if (lastTime >= startTimeOfDay - 24 * 3600 * 1000L) return String.format(ResourceUtils.getString(R.string.elsphone_yesterday_msg), lastTime);

    return String.format("%tF", lastTime);
  }

  private static long getTodayStartMillis() {
    Calendar calendar = Calendar.getInstance();
    // Zeroing the time fields of the current moment in the default time zone gives today's local
    // midnight.
    calendar.set(Calendar.HOUR_OF_DAY, 0);
    calendar.set(Calendar.SECOND, 0);
    calendar.set(Calendar.MINUTE, 0);
    calendar.set(Calendar.MILLISECOND, 0);
    return calendar.getTimeInMillis();
  }

  public static <T>List<T> parseJsonArray(String jsonStr, Class<T> cls) {
    List<T> clsList = new ArrayList<>();
    try {
      // Any exception, such as text that is not a JSON array, ends the loop and returns the
      // elements parsed so far, possibly none.
      JsonArray jsonArray = new JsonParser().parse(jsonStr).getAsJsonArray();
      for (JsonElement element : jsonArray) {
        T t = GsonUtils.getGson().fromJson(element, cls);
        clsList.add(t);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return clsList;
  }

  public static String formatIsoTime(long date) {
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ", Locale.getDefault());
    return sdf.format(date);
  }

  public static String formatDateTime(String date) {
    try {
      Calendar cal = TimeUtils.parseIso8601(date);
      return com.blankj.utilcode.util.TimeUtils.millis2String(cal.getTimeInMillis(), "yyyy/MM/dd HH:mm:ss");
    } catch (Exception e) {
      e.getStackTrace();
      // On a parse failure the input string is returned unchanged.
      return date;
    }
  }
}
