package com.alvovex.Datasets;

import java.util.ArrayList;
import java.util.List;

/**
 * The user record read back from users/uid at login. Its field names are those of UserDataset,
 * which wrote it.
 */
public class ProfileDataset {

    private String name;
    private String email;
    private String date;
    private boolean verified;
    private boolean blocked;
    private List<SupportContactDataset> trusted;
    private int avatar;

    public ProfileDataset() {
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public int getAvatar() {
        return avatar;
    }

    /**
     * The stored trusted contacts, or an empty list when none were stored.
     */
    public List<SupportContactDataset> getTrusted() {
        if (trusted == null) {
            return new ArrayList<>();
        }
        return trusted;
    }
}
