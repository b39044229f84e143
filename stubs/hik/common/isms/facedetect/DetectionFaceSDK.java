// Stand-in for the maker's face detection SDK (plain): keeps the application it is started with.
package hik.common.isms.facedetect;

import android.app.Application;

public class DetectionFaceSDK {
    private static final DetectionFaceSDK INSTANCE = new DetectionFaceSDK();
    private Application application;

    public static DetectionFaceSDK getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }
}
