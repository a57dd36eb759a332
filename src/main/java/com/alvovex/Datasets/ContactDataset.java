package com.alvovex.Datasets;

import java.util.Objects;

/**
 * A contact from the phone or from the trusted list: name, number and the photo URI, if any.
 * Two contacts are equal when all three match.
 */
public class ContactDataset {

    private String name;
    private String number;
    private String photo;

    public ContactDataset() {
    }

    public ContactDataset(String name, String number, String photo) {
        this.name = name;
        this.number = number;
        this.photo = photo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ContactDataset that = (ContactDataset) o;
        return Objects.equals(name, that.name) && Objects.equals(number, that.number) && Objects.equals(photo, that.photo);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, number, photo);
    }
}
