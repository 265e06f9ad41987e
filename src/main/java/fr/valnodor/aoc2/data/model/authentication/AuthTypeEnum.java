/*
 * Pairs each authentication kind, guest or credentials, with its lowercase string returned by
 * getAuthType.
 */
package fr.valnodor.aoc2.data.model.authentication;

public enum AuthTypeEnum {
    GUEST("guest"), CREDENTIALS("credentials");

    public String getAuthType() {
        return authType;
    }

    private String authType;

    AuthTypeEnum(String s) {
        this.authType = s;
    }
}
