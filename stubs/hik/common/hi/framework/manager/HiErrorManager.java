// Stand-in for the maker's last-error record; the core server client sets it when a call fails.
package hik.common.hi.framework.manager;

public class HiErrorManager {
    private static volatile HiError lastError;

    public static HiError getLastError() {
        return lastError;
    }

    public static void setLastError(int errorCode, String errorMessage) {
        lastError = new HiError(errorCode, errorMessage);
    }

    public static class HiError {
        public final int errorCode;
        public final String errorMessage;

        public HiError(int errorCode, String errorMessage) {
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
        }
    }
}
