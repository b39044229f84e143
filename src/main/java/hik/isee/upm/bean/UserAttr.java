/*
 * Holds a Gson-mapped public key string and user type code, with constants naming the user types 0
 * and 1.
 */
package hik.isee.upm.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class UserAttr {
    /**
     * mUserType defaults to 0, equal to USERTYPE_ORDINARY, when the JSON omits userType, and
     * nothing restricts it to these two values.
     */
    public static final int USERTYPE_ORDINARY = 0;
    public static final int USERTYPE_AD = 1;

    @SerializedName("publicKey") private String mPublicKey;
    @SerializedName("userType") private int mUserType;

    public String getPublicKey() {
        return mPublicKey;
    }

    public int getUserType() {
        return mUserType;
    }

    public void setPublicKey(String publicKey) {
        mPublicKey = publicKey;
    }

    public void setUserType(int userType) {
        mUserType = userType;
    }
}
