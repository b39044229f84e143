/*
 * Wraps a list of region camera totals with a count, as parsed by Gson from the "list" and "total"
 * keys.
 */
package hik.isee.resource.manage.vms.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class CameraOnlineListBean{

    /**
     * The field name differs from its JSON key "total", so the annotation is what binds it.
     */
    @SerializedName("total")
    private int onlineCameraCount;

    /**
     * This stays null when the payload has no "list" key, so iterate only after a null check.
     */
    @SerializedName("list")
    private List<CameraOnlineBean> onlineCameraList;

    public int getOnlineCameraCount() {
        return onlineCameraCount;
    }

    public List<CameraOnlineBean> getOnlineCameraList() {
        return onlineCameraList;
    }

    public void setOnlineCameraCount(int onlineCameraCount) {
        this.onlineCameraCount = onlineCameraCount;
    }

    public void setOnlineCameraList(List<CameraOnlineBean> onlineCameraList) {
        this.onlineCameraList = onlineCameraList;
    }

    @Override
    public String toString() {
        return "CameraOnlineListBean{" +
                "onlineCameraCount=" + onlineCameraCount + ", " +
                "onlineCameraList=" + onlineCameraList +
                "}";
    }

}
