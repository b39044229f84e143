/*
 * Holds a Gson-mapped Base64 image string with its id, plus a static helper that decodes Base64
 * text into a Bitmap.
 */
package hik.isee.upm.bean;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class UpmVerifyCode {

    @SerializedName("base64Image") private String mBase64Image;
    @SerializedName("verifyCodeId") private String mVerifyCodeId;

    /**
     * Returns null for null or empty input. Otherwise it decodes the Base64 and then the image
     * bytes: Base64.decode throws IllegalArgumentException on malformed text, and BitmapFactory
     * returns null for bytes it cannot read as an image.
     */
    public static Bitmap getBitmap(String base64) {
        if (TextUtils.isEmpty(base64)) {
            return null;
        }
        byte[] decode = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decode, 0, decode.length);
    }

    public String getBase64Image() {
        return mBase64Image;
    }

    public String getVerifyCodeId() {
        return mVerifyCodeId;
    }

    public void setBase64Image(String base64Image) {
        mBase64Image = base64Image;
    }

    public void setVerifyCodeId(String verifyCodeId) {
        mVerifyCodeId = verifyCodeId;
    }
}
