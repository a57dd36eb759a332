/* Stand-in for the model of the Google Places SDK, which is not served here: a place's name and phone number. */
package com.google.android.libraries.places.api.model;

/**
 * A place found by the Places service: its name and phone number.
 */
public class Place {
    private final String name;
    private final String phoneNumber;

    private Place(String name, String phoneNumber) {
        this.name = name;
        this.phoneNumber = phoneNumber;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getName() {
        return name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * Builds a Place.
     */
    public static class Builder {
        private String name;
        private String phoneNumber;

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
            return this;
        }

        public Place build() {
            return new Place(name, phoneNumber);
        }
    }
}
