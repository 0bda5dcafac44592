package app.home.model;

import java.util.ArrayList;

/**
 * One row of the trend charts, as the trend parser fills it and the chart rows read it.
 * A row names its trend in {@link #trendCategory} ("blood glucose", "steps", "calories",
 * "blood pressure", "weight", or "-1" for the footer). Glucose keeps one series under each of
 * {@link #overalldata}, {@link #fasting}, {@link #premeal} and {@link #postmeal}; a series, like
 * the steps, calories and weight rows, holds index-aligned readings, dates and meal labels.
 * Blood pressure keeps one item per reading ({@link #value} on {@link #label}) in
 * {@link #systolic} and {@link #distolic}.
 */
public class TrendItem {

    /**
     * "-1" marks the footer row, which holds no data.
     */
    public String trendCategory;

    public ArrayList<TrendItem> overalldata;
    public ArrayList<TrendItem> fasting;
    public ArrayList<TrendItem> premeal;
    public ArrayList<TrendItem> postmeal;

    /** The readings, their dates and (glucose only) the meal each was taken at. */
    public String[] trendValue;
    /**
     * Entry i is the date of trendValue entry i.
     */
    public String[] valueGivenDate;
    /**
     * Despite the name, this holds the meal label of reading i (glucose only), aligned by index
     * with trendValue.
     */
    public String[] valueGivenTime;

    public ArrayList<TrendItem> systolic;
    /**
     * Spelled distolic. Like systolic, it holds one item per reading.
     */
    public ArrayList<TrendItem> distolic;

    /** One blood pressure reading and its date. */
    public String value;
    /**
     * The reading's date.
     */
    public String label;
}
