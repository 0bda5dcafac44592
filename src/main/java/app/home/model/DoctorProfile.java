package app.home.model;

/**
 * The signed-in doctor, as the sign-in and profile replies give it; AppController stores it.
 */
public class DoctorProfile {

    /**
     * Every field is text as the replies give it, years and age included. Nothing here parses
     * them.
     */
    public String id;
    public String firstName;
    public String lastName;
    public String yearOfBirth;
    public String speciality;
    public String experience;
    public String yearOfPractice;
    public String education;
    public String certification;
    public String languages;
    public String image;
    public String phone;
    public String email;
    public String otp;
    public String age;
    public String countryCode;

    public DoctorProfile() {
    }
}
