/*
 * Flattens a HubData record into five read-only text fields. The names come from its personal
 * info; the phone, e-mail and zip code come from its contact info.
 */
package fr.valnodor.aoc2.data.account.register.withcard.local;

import fr.valnodor.aoc2.data.account.register.withcard.remote.ContactInfo;
import fr.valnodor.aoc2.data.account.register.withcard.remote.HubData;
import fr.valnodor.aoc2.data.account.register.withcard.remote.PersonalInfo;

public class Customer {

    private String firstName;
    private String lastName;
    private String phone;
    private String email;
    private String zipCode;

    /**
     * hubinfo, its personal info and its contact info must all be non-null. Mobile, e-mail and
     * address are optional, and the matching field stays null when one is absent. For e-mail and
     * address only the first list entry is read, so a list that is present must hold at least one
     * entry or get(0) throws.
     */
    public Customer(HubData hubinfo) {

        PersonalInfo personalInfo = hubinfo.getPersonalInfo();
        ContactInfo contactInfo = hubinfo.getContactInfo();
        this.firstName= personalInfo.getFirstName();
        this.lastName= personalInfo.getLastName();

        if (contactInfo.getMobile() != null) {
            this.phone = contactInfo.getMobile().getMobileNumber();
        }

        if (contactInfo.getEmail() != null) {
            this.email = hubinfo.getContactInfo().getEmail().get(0).getEmailAddress();
        }

        if (contactInfo.getAddress() != null) {
            this.zipCode = hubinfo.getContactInfo().getAddress().get(0).getZipCode();
        }
    }

    public String getFirstName() {
        return firstName;
    }


    public String getLastName() {
        return lastName;
    }


    public String getEmail() {
        return email;
    }


    public String getPhone() {
        return phone;
    }


    public String getZipCode() {
        return zipCode;
    }


}
