/*
 * Carries four Gson-mapped values under the keys codeId, pwEncrypt, salt and vCode, with plain
 * getters and setters and no checks.
 */
package hik.isee.upm.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class EncryptParam {
    @SerializedName("codeId") private String mCodeId;
    /**
     * Defaults to 0 when the JSON lacks the key, since the field is a primitive int.
     */
    @SerializedName("pwEncrypt") private int mPwEncrypt;
    @SerializedName("salt") private String mSalt;
    @SerializedName("vCode") private String mVCode;

    public String getCodeId() {
        return mCodeId;
    }

    public int getPwEncrypt() {
        return mPwEncrypt;
    }

    public String getSalt() {
        return mSalt;
    }

    public String getVCode() {
        return mVCode;
    }

    public void setCodeId(String codeId) {
        mCodeId = codeId;
    }

    public void setPwEncrypt(int pwEncrypt) {
        mPwEncrypt = pwEncrypt;
    }

    public void setSalt(String salt) {
        mSalt = salt;
    }

    public void setVCode(String vCode) {
        mVCode = vCode;
    }
}
