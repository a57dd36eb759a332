package com.alvovex.Datasets;

import java.util.Objects;

/**
 * A trusted contact as stored in the database under users/uid/trusted: name and number.
 * Two entries are equal when both match.
 */
public class SupportContactDataset {

    private String name;
    private String number;

    public SupportContactDataset() {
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
        SupportContactDataset that = (SupportContactDataset) o;
        return Objects.equals(name, that.name) && Objects.equals(number, that.number);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, number);
    }
}
