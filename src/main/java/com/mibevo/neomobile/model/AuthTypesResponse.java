/*
 * Pairs a UserGetAuthTypesResult with a list of UserAuthenticationInfo values; both fields stay
 * public and mutable and are stored exactly as given.
 */
package com.mibevo.neomobile.model;

import com.mibevo.MibevoClient.Endpoint.User;

import java.util.ArrayList;

public final class AuthTypesResponse {

    public User.UserGetAuthTypesResult authTypesResult;
    public ArrayList<User.UserAuthenticationInfo> authenticationInfos;

    public AuthTypesResponse(User.UserGetAuthTypesResult authTypesResult,
                             ArrayList<User.UserAuthenticationInfo> authenticationInfos) {
        this.authTypesResult = authTypesResult;
        this.authenticationInfos = authenticationInfos;
    }

}
