package app.appointment.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One appointment as the appointment replies give it. The parsers fill it and the screens read
 * it. It travels between screens as the "patientmodel" intent extra, so it is Parcelable.
 * Field names follow the JSON keys noted beside them.
 */
public class AppointmentDetail implements Parcelable {

    /** "id": the appointment id. */
    public String appointmentId;
    /** "userid": the patient's user id, shown as "Reg. No"; "0" marks a new patient. */
    public String userId;
    /** "created". */
    public String created;
    /** "appt_ts". */
    public String apptTs;
    /** "p_age"; 0 when unknown. */
    public int patientAge;
    /** "appt_type": "text", "voice" or video. */
    public String consultationType;
    /** "newpatient": "yes" or "no". */
    public String newPatient;
    /** "p_fname". */
    public String patientName;
    /** "p_gender". */
    public String patientGender;
    /** "p_query": the case the patient describes. */
    public String patientQuery;
    /** "p_mobile". */
    public String patientMobile;
    /** "p_image". */
    public String patientImage;
    /** "programme". */
    public String programme;
    /** "p_upload": addresses of the patient's uploads. */
    public ArrayList<String> patientUploads;
    /** "notes"; stays null when the reply has none. */
    public String educatorNotes;
    /** "case_notes". */
    public String caseNotes;
    /** "issued_prescription": addresses of the issued prescriptions. */
    public ArrayList<String> prescriptions;
    /** "status": APPT_INITIATED, APPT_BOOKED, APPT_COMPLETE, APPT_CANCELLED, APPT_CANCELLED_DOC. */
    public String status;
    /** "remarks". */
    public String remarks;
    /** "communication". */
    public String communication;
    /** "appt_date", for example "05 Mar 2024". */
    public String date;
    /** The appointment's time of day, for example "02:30 PM". */
    public String time;
    /** "history": the patient's earlier appointments. */
    public ArrayList<AppointmentDetail> history;

    /**
     * Left empty for the parsers, which set the fields one by one.
     */
    public AppointmentDetail() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding, removing or moving
     * a field in one method but not the other makes every later field read shifted data.
     */
    protected AppointmentDetail(Parcel in) {
        appointmentId = in.readString();
        userId = in.readString();
        created = in.readString();
        apptTs = in.readString();
        patientAge = in.readInt();
        consultationType = in.readString();
        newPatient = in.readString();
        patientName = in.readString();
        patientGender = in.readString();
        patientQuery = in.readString();
        patientMobile = in.readString();
        patientImage = in.readString();
        programme = in.readString();
        // createStringArrayList gives null when null was written, so a missing upload list stays
        // null after the trip.
        patientUploads = in.createStringArrayList();
        educatorNotes = in.readString();
        caseNotes = in.readString();
        prescriptions = in.createStringArrayList();
        status = in.readString();
        remarks = in.readString();
        communication = in.readString();
        date = in.readString();
        time = in.readString();
        // Rebuilds each earlier appointment through CREATOR, which recurses into that
        // appointment's own history.
        history = in.createTypedArrayList(CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appointmentId);
        dest.writeString(userId);
        dest.writeString(created);
        dest.writeString(apptTs);
        // An int, unlike the other fields; the readInt in the constructor must stay at the same
        // place.
        dest.writeInt(patientAge);
        dest.writeString(consultationType);
        dest.writeString(newPatient);
        dest.writeString(patientName);
        dest.writeString(patientGender);
        dest.writeString(patientQuery);
        dest.writeString(patientMobile);
        dest.writeString(patientImage);
        dest.writeString(programme);
        dest.writeStringList(patientUploads);
        dest.writeString(educatorNotes);
        dest.writeString(caseNotes);
        dest.writeStringList(prescriptions);
        dest.writeString(status);
        dest.writeString(remarks);
        dest.writeString(communication);
        dest.writeString(date);
        dest.writeString(time);
        // The whole nested history is written, so a long history enlarges the extra and counts
        // against the Binder transaction size limit.
        dest.writeTypedList(history);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written.
        return 0;
    }

    /**
     * Parcelable needs this static field. It is also used to read the nested history.
     */
    public static final Parcelable.Creator<AppointmentDetail> CREATOR = new Parcelable.Creator<AppointmentDetail>() {
        @Override
        public AppointmentDetail createFromParcel(Parcel in) {
            return new AppointmentDetail(in);
        }

        @Override
        public AppointmentDetail[] newArray(int size) {
            return new AppointmentDetail[size];
        }
    };
}
