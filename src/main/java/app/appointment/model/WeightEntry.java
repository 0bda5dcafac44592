package app.appointment.model;

/** One weight reading (Kg) of a journal day, with its time. */
public class WeightEntry {

    /**
     * Kept as the text sent; time stays null until set.
     */
    public String weight;
    public String time;

    public WeightEntry(String weight) {
        this.weight = weight;
    }
}
