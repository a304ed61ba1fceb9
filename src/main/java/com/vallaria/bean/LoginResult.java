package com.vallaria.bean;

import java.io.Serializable;

/**
 * Login result handed to the game: the SDK server's token and account id.
 */
public class LoginResult implements Serializable {

    /**
     * sdk登录token
     */
    private String token;
    /**
     * sdk账号ID
     */
    private String accountId;

    public LoginResult(String token, String accountId) {
        this.token = token;
        this.accountId = accountId;
    }

    public String getToken() {
        return token;
    }

    public String getAccountId() {
        return accountId;
    }

    @Override
    public String toString() {
        return "LoginResult{" +
                "token='" + token + '\'' +
                ", accountId='" + accountId + '\'' +
                '}';
    }
}
