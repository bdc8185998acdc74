/*
 * Plain holder of one user's login fields; MyApplication saves each field under its own preference
 * key, and ServerSupport builds one from a registration's Token.
 */
package com.elterio.zhiai.model;

/**
 * The signed-in user as MyApplication keeps it; a new User is logged out.
 */
public class User {
    /**
     * clearLoginParams carries the name over into the logged-out User, so it survives a logout.
     */
    private String userName;
    private String password;
    /**
     * In ServerSupport.signIn this is the text that the /User/Register answer gives in its Token
     * field.
     */
    private String accessToken;
    private String memberId;
    private String sex;
    private boolean loginUser;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public boolean isLoginUser() {
        return loginUser;
    }

    public void setLoginUser(boolean loginUser) {
        this.loginUser = loginUser;
    }
}
