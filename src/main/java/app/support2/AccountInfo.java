/*
 * Holds one saved account as strings: type code, user name, email, region, password, remark and
 * temp flag, with setters for every field and getters for some of them.
 */
package app.support2;

public class AccountInfo {

    private String accountType;
    private String userName;
    private String email;
    private String region;
    private String password;
    private String remark;
    private String tempFlag;

    /*
    setter methods
     */
    public void setAccountType(String accountType){this.accountType = accountType;}
    public void setUserName(String userName){this.userName = userName;}
    public void setEmail(String email){this.email = email;}
    public void setRegion(String region){this.region = region;}
    public void setPassword(String password){this.password = password;}
    public void setRemark(String remark){this.remark = remark;}
    public void setTempFlag(String tempFlag){this.tempFlag = tempFlag; }
    /*
    getter methods
    */
    public String getUserName(){
        return userName;
    }

    public String getAccountType(){
        return  accountType;
    }

    public String getPassword(){
        return password;
    }

    public String getTempFlag(){return tempFlag;}

    /**
     * Boolean.parseBoolean returns true only for "true" in any letter case, so "TRUE" gives true
     * while "1", "yes" or a null flag give false.
     */
    public boolean isTemp(){return Boolean.parseBoolean(tempFlag);}

    public String getEmail(){return  email;}
}
