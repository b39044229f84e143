/*
 * Sends Umeng analytics calls from intercepted app methods. Each track method receives a JoinPoint
 * and reads either the annotation on the intercepted method or the project and product data. It
 * then turns those values into MobclickAgent events or page calls, joining compound values as
 * "first+second". The int and string variants put the method's first argument in a one-entry map
 * keyed by the event name. A static initializer creates the one instance handed out by aspectOf,
 * and the page start and end methods are meant to be used as a pair under the same key.
 */
package hik.isee.datatrack;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.blankj.utilcode.util.j0;
import com.blankj.utilcode.util.s;
import com.umeng.analytics.MobclickAgent;

import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.core.server.client.main.entity.HiProductInfo;
import hik.isee.basic.annotation.LogEvent;
import hik.isee.basic.annotation.LogEventWithIntParam;
import hik.isee.basic.annotation.LogEventWithStringParam;
import hik.isee.basic.annotation.PageEnd;
import hik.isee.basic.annotation.PageStart;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.reflect.MethodSignature;

import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Umeng 埋点
 */
@Keep
public class UmengAspectj {
    /**
     * AspectJ execution pointcut expressions: the first two each match one named method, and the
     * rest match any method carrying the named annotation.
     */
    private static final String AOP_UMENG_INIT = "execution(* hik.isee.elsphone.framework.push.ElsUMengPushClient.init(..))";
    private static final String AOP_PROJECT = "execution(* hik.isee.portal.ui.main.MainActivity.onCreate(..))";
    private static final String AOP_PLATFORM = "execution(@hik.isee.basic.annotation.PlatformInfo * *(..))";
    private static final String AOP_LOG_EVENT = "execution(@hik.isee.basic.annotation.LogEvent * *(..))";
    private static final String AOP_LOG_EVENT_WITH_INT_PARAM = "execution(@hik.isee.basic.annotation.LogEventWithIntParam * *(..))";
    private static final String AOP_LOG_EVENT_WITH_STRING_PARAM = "execution(@hik.isee.basic.annotation.LogEventWithStringParam * *(..))";
    private static final String AOP_PAGE_START = "execution(@hik.isee.basic.annotation.PageStart * *(..))";
    private static final String AOP_PAGE_END = "execution(@hik.isee.basic.annotation.PageEnd * *(..))";

    private static final String TAG = "UmengAspectj";

    public void methodUmengInit() {
    }

    public void trackUmengInit(final JoinPoint joinPoint) throws Throwable {
        // Switches Umeng to automatic page collection, so activity pages are tracked without
        // manual page calls.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    public void methodProject() {
    }

    public void trackProject(final JoinPoint joinPoint) throws Throwable {
        String projectName = s.a("PROJECT_NAME");
        String projectId = s.a("PROJECT_ID");
        Map<String, Object> proprietaryProgram = new HashMap<>();
        // Name and id are joined with "+", so project name A with id 7 is sent as "A+7" under both
        // the attribute key and the event id "ProjectInfo".
        proprietaryProgram.put("ProjectInfo", MessageFormat.format("{0}+{1}",
                projectName, projectId));
        MobclickAgent.onEventObject(j0.a(), "ProjectInfo", proprietaryProgram);
        String projectInfo = "trackProject() projectName is " + projectName
                + " projectId is " + projectId;

    }

    public void methodPlatform() {
    }

    public void trackPlatform(final JoinPoint joinPoint) throws Throwable {
        List<HiProductInfo> products = HiCoreServerClient.getInstance().getProducts();
        // With no product info there is nothing to report, so both events are skipped.
        if (products == null || products.isEmpty()) {
            return;
        }
        HiProductInfo product = products.get(0);
        String productId = product.getProductId();
        Map<String, Object> productScope = new HashMap<>();
        // Only the first product is reported: id P1 with scope "overseas" is sent as "P1+overseas"
        // in the ProductScope event.
        String productScopeInfo = MessageFormat.format("{0}+{1}",
                productId, product.getReleaseScope());
        productScope.put("ReleaseScope", productScopeInfo);
        MobclickAgent.onEventObject(j0.a(), "ProductScope", productScope);
        String productSCopeValue = "trackPlatform() ProductScope is " + productScopeInfo;

        Map<String, Object> platformVersion = new HashMap<>();
        // A second event pairs the same product id with the version, e.g. "P1+V2" under
        // ProductPlatform.
        String platformVersionInfo = MessageFormat.format("{0}+{1}",
                productId, product.getProductVersion());
        platformVersion.put("PlatformVersion", platformVersionInfo);
        MobclickAgent.onEventObject(j0.a(), "ProductPlatform", platformVersion);
        String platformVersionValue = "trackPlatform() PlatformVersion is " + platformVersionInfo;
    }

    public void methodLogEvent() {
    }

    public void trackLogEvent(final JoinPoint joinPoint) throws Throwable {
        // The cast assumes the join point is a method execution; the event key comes from the
        // annotation's value.
        Method method = ((MethodSignature) joinPoint.getSignature()).getMethod();
        if (method == null) {
            return;
        }
        LogEvent logEvent = method.getAnnotation(LogEvent.class);
        if (logEvent == null) {
            return;
        }
        String eventKey = logEvent.value();
        // An empty annotation value means no event is sent.
        if (TextUtils.isEmpty(eventKey)) {
            return;
        }
        String logInfo = "trackLogEvent, eventKey is " + eventKey;
        MobclickAgent.onEvent(j0.a(), eventKey);
    }

    public void methodLogEventWithIntParam() {
    }

    public void trackLogEventWithIntParam(final JoinPoint joinPoint) throws Throwable {
        Object[] args = joinPoint.getArgs();
        // -1 is reported when the intercepted method has no arguments.
        int intValue = -1;
        if (args != null && args.length > 0) {
            // The first argument must be a non-null Integer: any other type makes the cast throw,
            // and null makes the unboxing throw.
            intValue = (Integer) args[0];
        }

        Method method = ((MethodSignature) joinPoint.getSignature()).getMethod();
        if (method == null) {
            return;
        }
        LogEventWithIntParam logEventWithIntParam = method.getAnnotation(LogEventWithIntParam.class);
        if (logEventWithIntParam == null) {
            return;
        }
        String eventKey = logEventWithIntParam.value();
        if (TextUtils.isEmpty(eventKey)) {
            return;
        }
        String logInfo = "trackLogEventWithIntParam, eventKey is " + eventKey + " int param is " + intValue;
        Map<String, Object> params = new HashMap<>();
        // The int is first mapped to a label, so key "VmsphoneWindowMode" with 1 is sent as "4:3".
        params.put(eventKey, getLogEventWithIntContent(eventKey, intValue));
        MobclickAgent.onEventObject(j0.a(), eventKey, params);
    }

    public void methodLogEventWithStringParam() {
    }

    public void trackLogEventWithStringParam(final JoinPoint joinPoint) throws Throwable {
        Object[] args = joinPoint.getArgs();
        // An empty string is reported when there are no arguments; the first argument must be a
        // String or null, or the cast throws.
        String stringValue = "";
        if (args != null && args.length > 0) {
            stringValue = (String) args[0];
        }

        Method method = ((MethodSignature) joinPoint.getSignature()).getMethod();
        if (method == null) {
            return;
        }
        LogEventWithStringParam logEventWithStringParam = method.getAnnotation(LogEventWithStringParam.class);
        if (logEventWithStringParam == null) {
            return;
        }
        String eventKey = logEventWithStringParam.value();
        if (TextUtils.isEmpty(eventKey)) {
            return;
        }
        String logInfo = "trackLogEventWithStringParam, eventKey is " + eventKey + " String param is " + stringValue;
        Map<String, Object> params = new HashMap<>();
        params.put(eventKey, stringValue);
        MobclickAgent.onEventObject(j0.a(), eventKey, params);
    }

    /**
     * Maps known keys and codes to fixed labels; for example ("VmsphoneWindowScale", 2) returns
     * "4窗口" and ("VmsphoneWindowMode", 2) returns "平铺".
     */
    private String getLogEventWithIntContent(String key, int intValue) {
        if (TextUtils.isEmpty(key)) {
            return key;
        }

        if (TextUtils.equals(key, "VmsphoneWindowScale")) {
            if (intValue == 1) {
                return "1窗口";
            } else if (intValue == 2) {
                return "4窗口";
            } else if (intValue == 3) {
                return "8窗口";
            } else if (intValue == 4) {
                return "16窗口";
            }
        }

        if (TextUtils.equals(key, "VmsphoneWindowMode")) {
            if (intValue == 0) {
                return "16:9";
            } else if (intValue == 1) {
                return "4:3";
            } else if (intValue == 2) {
                return "平铺";
            }
        }

        // Unknown keys and unmapped codes fall back to the plain number, so
        // ("VmsphoneWindowScale", 5) returns "5".
        return String.valueOf(intValue);
    }

    public void methodPageStart() {
    }

    public void trackPageStart(final JoinPoint joinPoint) throws Throwable {
        Method method = ((MethodSignature) joinPoint.getSignature()).getMethod();
        if (method == null) {
            return;
        }
        PageStart pageStart = method.getAnnotation(PageStart.class);
        if (pageStart == null) {
            return;
        }
        String eventKey = pageStart.value();
        if (TextUtils.isEmpty(eventKey)) {
            return;
        }
        String logInfo = "trackPageStart, eventKey is " + eventKey;
        MobclickAgent.onPageStart(eventKey);
        // Only "elsphone_event" also resumes the session and sends a plain event; trackPageEnd
        // pauses it for the same key.
        if ("elsphone_event".equals(eventKey)) {
            MobclickAgent.onResume(j0.a());
            MobclickAgent.onEvent(j0.a(), eventKey);
        }
    }

    public void methodPageEnd() {
    }

    public void trackPageEnd(final JoinPoint joinPoint) throws Throwable {
        Method method = ((MethodSignature) joinPoint.getSignature()).getMethod();
        if (method == null) {
            return;
        }
        PageEnd pageStart = method.getAnnotation(PageEnd.class);
        if (pageStart == null) {
            return;
        }
        String eventKey = pageStart.value();
        if (TextUtils.isEmpty(eventKey)) {
            return;
        }
        String logInfo = "trackPageEnd, eventKey is " + eventKey;
        // It should close the page opened by trackPageStart with the same key.
        MobclickAgent.onPageEnd(eventKey);
        if ("elsphone_event".equals(eventKey)) {
            MobclickAgent.onPause(j0.a());
        }
    }

    /**
     * Set once by the static initializer; stays null if construction threw.
     */
    public static UmengAspectj perSingletonInstance;

    /**
     * Fails with NoAspectBoundException, carrying the stored cause, when the static initializer
     * could not build the instance.
     */
    public static UmengAspectj aspectOf() {
        if (perSingletonInstance == null) {
            throw new NoAspectBoundException("hik.isee.datatrack.UmengAspectj", initFailureCause);
        }
        return perSingletonInstance;
    }

    public static boolean hasAspect() {
        return perSingletonInstance != null;
    }

    /**
     * Holds the throwable from the static initializer so aspectOf can report why no instance
     * exists.
     */
    private static Throwable initFailureCause;

    private static void postClinit() {
        perSingletonInstance = new UmengAspectj();
    }

    static {
        try {
            // Any failure is caught and stored rather than rethrown, so class loading still
            // succeeds and the error surfaces later through aspectOf.
            postClinit();
        } catch (Throwable e) {
            initFailureCause = e;
        }
    }

}
