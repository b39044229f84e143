// Stand-in for the platform core library's account entity: who is logged in and where.
package hik.common.hi.core.server.client.main.entity;

public class HiAccount {
    private String platformAddress;
    private String accountName;
    private String userIndexCode;
    private String casAddress;
    private String coreAddress;
    private String multiRouteId;
    private String personId;
    private String personName;
    private String CTGT;

    public String getPlatformAddress() { return platformAddress; }
    public void setPlatformAddress(String v) { platformAddress = v; }
    public String getAccountName() { return accountName; }
    public void setAccountName(String v) { accountName = v; }
    public String getUserIndexCode() { return userIndexCode; }
    public void setUserIndexCode(String v) { userIndexCode = v; }
    public String getCasAddress() { return casAddress; }
    public void setCasAddress(String v) { casAddress = v; }
    public String getCoreAddress() { return coreAddress; }
    public void setCoreAddress(String v) { coreAddress = v; }
    public String getMultiRouteId() { return multiRouteId; }
    public void setMultiRouteId(String v) { multiRouteId = v; }
    public String getPersonId() { return personId; }
    public void setPersonId(String v) { personId = v; }
    public String getPersonName() { return personName; }
    public void setPersonName(String v) { personName = v; }
    public String getCTGT() { return CTGT; }
    public void setCTGT(String v) { CTGT = v; }
}
