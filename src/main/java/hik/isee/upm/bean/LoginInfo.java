/*
 * Holds a login response as Gson maps it, plus the user type and login address, which have no
 * @SerializedName and stay 0 and null until set unless the JSON uses their field names. Getters
 * and setters copy values in and out without checks. toString renders every one of the sixteen
 * fields as text.
 */
package hik.isee.upm.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class LoginInfo {
    @SerializedName("globalPswStrength") private int globalPswStrength;
    @SerializedName("autoLoginTicket") private String mAutoLoginTicket;
    @SerializedName("loginFailTimes") private int loginFailTimes;
    /**
     * The key is upper-case CTGT, and Gson matches keys case-sensitively.
     */
    @SerializedName("CTGT") private String mCTGT;
    @SerializedName("casAddr") private String mCasAddr;
    @SerializedName("coreAddr") private String mCoreAddr;
    @SerializedName("modifyPswId") private String modifyPswId;
    @SerializedName("multiRouteId") private int mMultiRouteId;
    @SerializedName("numToLock") private int numToLock;
    @SerializedName("personId") private String mPersonId;
    @SerializedName("personName") private String mPersonName;
    /**
     * Held as a long, unlike the other numeric fields, so values beyond the int range parse
     * without overflow. This class fixes no unit for it.
     */
    @SerializedName("timeToUnlock") private long timeToUnlock;
    @SerializedName("userId") private String mUserId;
    @SerializedName("verifyCodeThreshold") private int verifyCodeThreshold;
    private int mUserType;
    private String mLoginAddress;


    public String getAutoLoginTicket() {
        return mAutoLoginTicket;
    }

    public String getCTGT() {
        return mCTGT;
    }

    public String getCasAddr() {
        return mCasAddr;
    }

    public String getCoreAddr() {
        return mCoreAddr;
    }

    public int getGlobalPswStrength() {
        return globalPswStrength;
    }

    public String getLoginAddress() {
        return mLoginAddress;
    }

    public int getLoginFailTimes() {
        return loginFailTimes;
    }

    public String getModifyPswId() {
        return modifyPswId;
    }

    public int getMultiRouteId() {
        return mMultiRouteId;
    }

    public int getNumToLock() {
        return numToLock;
    }

    public String getPersonId() {
        return mPersonId;
    }

    public String getPersonName() {
        return mPersonName;
    }

    public long getTimeToUnlock() {
        return timeToUnlock;
    }

    public String getUserId() {
        return mUserId;
    }

    public int getUserType() {
        return mUserType;
    }

    public int getVerifyCodeThreshold() {
        return verifyCodeThreshold;
    }

    public void setAutoLoginTicket(String autoLoginTicket) {
        mAutoLoginTicket = autoLoginTicket;
    }

    public void setCTGT(String CTGT) {
        mCTGT = CTGT;
    }

    public void setCasAddr(String casAddr) {
        mCasAddr = casAddr;
    }

    public void setCoreAddr(String coreAddr) {
        mCoreAddr = coreAddr;
    }

    public void setGlobalPswStrength(int globalPswStrength) {
        this.globalPswStrength = globalPswStrength;
    }

    public void setLoginAddress(String loginAddress) {
        mLoginAddress = loginAddress;
    }

    public void setLoginFailTimes(int loginFailTimes) {
        this.loginFailTimes = loginFailTimes;
    }

    public void setModifyPswId(String modifyPswId) {
        this.modifyPswId = modifyPswId;
    }

    public void setMultiRouteId(int multiRouteId) {
        mMultiRouteId = multiRouteId;
    }

    public void setNumToLock(int numToLock) {
        this.numToLock = numToLock;
    }

    public void setPersonId(String personId) {
        mPersonId = personId;
    }

    public void setPersonName(String personName) {
        mPersonName = personName;
    }

    public void setTimeToUnlock(long timeToUnlock) {
        this.timeToUnlock = timeToUnlock;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public void setUserType(int userType) {
        mUserType = userType;
    }

    public void setVerifyCodeThreshold(int verifyCodeThreshold) {
        this.verifyCodeThreshold = verifyCodeThreshold;
    }

    /**
     * numToLock and timeToUnlock are quoted like strings although they are numbers, so a count of
     * 5 prints as numToLock='5'. Null strings print as the text null, for example mCasAddr='null'.
     */
    @Override
    public String toString() {
        return "LoginInfo{" +
                "mUserType=" + mUserType +
                ", mLoginAddress='" + mLoginAddress + '\'' +
                ", mCTGT='" + mCTGT + '\'' +
                ", mCasAddr='" + mCasAddr + '\'' +
                ", mCoreAddr='" + mCoreAddr + '\'' +
                ", mMultiRouteId=" + mMultiRouteId +
                ", mUserId='" + mUserId + '\'' +
                ", mPersonId='" + mPersonId + '\'' +
                ", mPersonName='" + mPersonName + '\'' +
                ", mAutoLoginTicket='" + mAutoLoginTicket + '\'' +
                ", numToLock='" + numToLock + '\'' +
                ", timeToUnlock='" + timeToUnlock + '\'' +
                ", modifyPswId='" + modifyPswId + '\'' +
                ", globalPswStrength=" + globalPswStrength +
                ", verifyCodeThreshold=" + verifyCodeThreshold +
                ", loginFailTimes=" + loginFailTimes +
                '}';
    }
}
