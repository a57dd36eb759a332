package com.alvovex.Datasets;

/**
 * The single user row of the offline database: name, trigger uses, rescue count, age, blood
 * group, phone, email and language.
 */
public class OfflineUserDataset {

    private String name;
    private int trigger;
    private int count;
    private int age;
    private String blood;
    private String phone;
    private String email;
    private String lang;

    public OfflineUserDataset() {
    }

    public OfflineUserDataset(String name, int trigger, int count, int age, String blood,
                              String phone, String email, String lang) {
        this.name = name;
        this.trigger = trigger;
        this.count = count;
        this.age = age;
        this.blood = blood;
        this.phone = phone;
        this.email = email;
        this.lang = lang;
    }
}
