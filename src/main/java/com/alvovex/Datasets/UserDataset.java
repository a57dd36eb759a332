package com.alvovex.Datasets;

import java.util.List;

/**
 * The user record written under users/uid at sign-up. The database stores it by field name, and
 * ProfileDataset reads it back through the same names.
 */
public class UserDataset {

    private String name;
    private String email;
    private String date;
    private boolean verified;
    private boolean blocked;
    private List<SupportContactDataset> trusted;
    private int avatar;

    public UserDataset(String name, String email, String date, boolean verified, boolean blocked,
                       List<SupportContactDataset> trusted, int avatar) {
        this.name = name;
        this.email = email;
        this.date = date;
        this.verified = verified;
        this.blocked = blocked;
        this.trusted = trusted;
        this.avatar = avatar;
    }
}
