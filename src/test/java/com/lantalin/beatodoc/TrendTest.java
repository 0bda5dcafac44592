/*
 * Drives TrendActivity under Robolectric against a local backend that serves patient readings,
 * checking the journal and trend screens a patient sees. setUp starts a fresh backend and signs in
 * before each test, and tearDown stops it. A test may change the backend's readings or replies
 * before or after opening the activity. Each test opens the activity with the Intent the trends
 * tap builds, waits for the list's adapter, and lays out the window so rows bind. It then checks
 * the bound texts, each chart's data points, and what the charts draw on a recording canvas.
 */
package com.lantalin.beatodoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import stubs.backend.Backend;

/** The patient's journal and trend charts, opened as AppointmentActivity opens them. */
@RunWith(RobolectricTestRunner.class)
public class TrendTest {

    /**
     * One backend per test, so readings added with find or replies swapped with route never reach
     * another test.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        // Signing in happens here, before any test opens the activity, so its first load already
        // runs as a signed-in user.
        TestSupport.signIn(backend, "101");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The Intent of AppointmentActivity's trends tap: the patient's numeric id, and the tab to open. */
    private static TrendActivity open(int userId, String selectType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrendActivity.class).putExtra("userid", userId);
        // With a null tab the extra is left out; the tests opened that way land on the journal.
        if (selectType != null) {
            intent.putExtra("Select_Type", selectType);
        }
        // setup() runs create, start and resume, so the activity has begun its first load when it
        // is returned.
        return Robolectric.buildActivity(TrendActivity.class, intent).setup().get();
    }

    private static void click(TrendActivity activity, int id) {
        // performClick runs the view's click listener at once, on the calling thread.
        activity.findViewById(id).performClick();
    }

    /** Waits for a new adapter on the list, then lays the screen out so the rows are bound. */
    private static String shown(TrendActivity activity, Object before) {
        // Passing null accepts any adapter, while passing the current one waits until a reload
        // replaces it; that is how a tab click's reload is awaited.
        TestSupport.waitFor(() -> activity.recyclerView.getAdapter() != null && activity.recyclerView.getAdapter() != before);
        View root = activity.getWindow().getDecorView();
        // RecyclerView binds rows only during layout, so without this exact 480 by 480 pass row()
        // would find no holders.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 480);
        return TestSupport.texts(activity);
    }

    private static TrendActivity.ChartViewHolder row(TrendActivity activity, int position) {
        // Null when the position has no bound holder, so this is called only after shown().
        return (TrendActivity.ChartViewHolder) activity.recyclerView.findViewHolderForAdapterPosition(position);
    }

    /** label:y of each point of each data set of a chart. */
    private static String points(ChartData<?> data) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < data.getDataSetCount(); i++) {
            DataSet<?> set = (DataSet<?>) data.getDataSetByIndex(i);
            for (Entry entry : set.getValues()) {
                // The y is cut to an int: a glucose chart with sets CONTROLLED at 112 and HIGH at
                // 196 reads "CONTROLLED:112,HIGH:196".
                out.add(set.getLabel() + ":" + (int) entry.getY());
            }
        }
        return String.join(",", out);
    }

    /** What the chart draws, its white background aside: each dot, bar, line and text, with its colour or words. */
    private static List<String> drawn(View chart) {
        // A bare Canvas is enough, because ShadowCanvas records each call rather than painting
        // pixels.
        Canvas canvas = new Canvas();
        chart.draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        List<String> shapes = new ArrayList<>();
        // Shapes are grouped by kind (dots, bars, lines, texts), not kept in draw order, so
        // expected lists follow that grouping.
        for (int i = 0; i < drawn.getCirclePaintHistoryCount(); i++) {
            shapes.add("dot " + Integer.toHexString(drawn.getDrawnCircle(i).paint.getColor()));
        }
        for (int i = 0; i < drawn.getRectPaintHistoryCount(); i++) {
            if (drawn.getDrawnRect(i).paint.getColor() != Color.WHITE) {
                shapes.add("bar " + Integer.toHexString(drawn.getDrawnRect(i).paint.getColor()));
            }
        }
        for (int i = 0; i < drawn.getPathPaintHistoryCount(); i++) {
            shapes.add("line " + Integer.toHexString(drawn.getDrawnPathPaint(i).getColor()));
        }
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
            shapes.add("text " + drawn.getDrawnTextEvent(i).text);
        }
        return shapes;
    }

    private static String shape(String kind, int colour) {
        // getColor resolves the colour resource to the same ARGB int that drawn() prints, so the
        // two strings compare directly.
        return kind + " " + Integer.toHexString(RuntimeEnvironment.getApplication().getColor(colour));
    }

    private static boolean visible(TrendActivity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void journalShowsTheDaysReadings() {
        TrendActivity activity = open(201, null);
        String texts = shown(activity, null);
        // Each expected string is looked for as one run of the dump, so a card's lines must keep
        // this order; the range counts come from 112 in range and 196 out.
        for (String text : new String[]{LocalDate.now().toString(), "6400 steps", "310 cal", "Fasting\n112 mg/dL\n07:30",
                "Post Lunch\n196 mg/dL\n14:10", "Skipped the walk", "Weight\n72.5 Kg", "Blood Pressure\n128/84 mmHg",
                "HbA1c\n5.5\n%", "BMI\n26", "In range\n1\nOut of range\n1\nTotal\n2"}) {
            assertTrue(text + " in\n" + texts, texts.contains(text));
        }
        assertTrue(visible(activity, R.id.tv_bp));
    }

    @Test
    public void trendChartsHoldTheReadingsAndTheMealTabsFilterThem() {
        TrendActivity activity = open(201, "trends");
        String texts = shown(activity, null);
        assertTrue(texts, texts.contains("Blood Glucose\nLast reading: 196 mg/dL on " + LocalDate.now()));
        // Rows are glucose, steps, calories, blood pressure and weight, in positions 0 to 4.
        assertEquals("CONTROLLED:112,HIGH:196", points(row(activity, 0).scatterChart.getData()));
        assertEquals("6400", row(activity, 1).stepValue.getText().toString());
        assertEquals("DataSet 1:6400", points(row(activity, 1).barChart.getData()));
        assertEquals("DataSet 1:310", points(row(activity, 2).barChart.getData()));
        assertEquals("Systolic:128,Diastolic:84", points(row(activity, 3).lineChart.getData()));
        assertEquals("72.5", row(activity, 4).stepValue.getText().toString());
        // Each glucose dot takes its set's colour: 112 in color_normal, 196 in color_high.
        assertEquals(List.of(shape("dot", R.color.color_normal), shape("dot", R.color.color_high)), drawn(row(activity, 0).scatterChart));
        for (int card : new int[]{1, 2, 4}) {
            assertEquals(List.of(shape("bar", R.color.linecolor)), drawn(row(activity, card).barChart));
        }
        assertEquals(List.of(shape("line", R.color.systolic_color), shape("line", R.color.diastolic_color)), drawn(row(activity, 3).lineChart));

        // The meal tabs rebuild the scatter data in place: Fasting keeps only 112, Post Lunch only
        // 196.
        row(activity, 0).fastingTab.performClick();
        assertEquals("CONTROLLED:112", points(row(activity, 0).scatterChart.getData()));
        row(activity, 0).postMealTab.performClick();
        assertEquals("HIGH:196", points(row(activity, 0).scatterChart.getData()));
    }

    @Test
    public void zeroReadingsAreLeftOffTheCharts() throws Exception {
        // The readings array is changed before the activity opens, so its first request already
        // returns the extra zero glucose and zero steps.
        JSONArray readings = backend.find("health", "userid", "201").getJSONArray("readings");
        readings.put(new JSONObject().put("kind", "glucose").put("date", LocalDate.now().toString()).put("time", "06:00")
                .put("readingtime", "Fasting").put("reading", "0.0").put("notes", ""));
        readings.put(new JSONObject().put("kind", "steps").put("date", LocalDate.now().minusDays(1).toString()).put("reading", 0));
        TrendActivity activity = open(201, "trends");
        shown(activity, null);
        // The zero glucose is dropped: the chart still holds two points, and the Fasting tab still
        // holds only 112.
        assertEquals("CONTROLLED:112,HIGH:196", points(row(activity, 0).scatterChart.getData()));
        assertEquals(List.of(shape("dot", R.color.color_normal), shape("dot", R.color.color_high)), drawn(row(activity, 0).scatterChart));
        row(activity, 0).fastingTab.performClick();
        assertEquals("CONTROLLED:112", points(row(activity, 0).scatterChart.getData()));

        click(activity, R.id.weekTextView);
        shown(activity, activity.recyclerView.getAdapter());
        // Yesterday still shows 8100 steps, with the zero-step reading added above left out.
        assertEquals("DataSet 1:8100,DataSet 1:6400", points(row(activity, 1).barChart.getData()));
        assertEquals(List.of(shape("bar", R.color.linecolor), shape("bar", R.color.linecolor)), drawn(row(activity, 1).barChart));
    }

    @Test
    public void anErrorReplyLeavesTheShownJournal() throws Exception {
        TrendActivity activity = open(201, null);
        shown(activity, null);
        // Only the trends request is rerouted, so the journal already shown stays as loaded.
        backend.route("/getTrendsDocV2", call -> new JSONObject().put("err_code", 500).put("message", "Try again later"));
        click(activity, R.id.weekTextView);
        // Taken right after the click, this is the loading dialog the week request opened; waiting
        // for it to close means the error reply was handled.
        Dialog loading = ShadowDialog.getLatestDialog();
        TestSupport.waitFor(() -> !loading.isShowing());
        String texts = TestSupport.texts(activity);
        assertTrue(texts, texts.contains("6400 steps") && !texts.contains("No data available"));
    }

    @Test
    public void weekWidensTheChartsAndAllPagesTheJournalToItsEnd() {
        TrendActivity activity = open(201, "trends");
        shown(activity, null);
        click(activity, R.id.weekTextView);
        shown(activity, activity.recyclerView.getAdapter());
        // A week adds earlier readings: 98 controlled and 65 low, before today's 112 and 196.
        assertEquals("CONTROLLED:98,CONTROLLED:112,LOW:65,HIGH:196", points(row(activity, 0).scatterChart.getData()));
        assertEquals("DataSet 1:8100,DataSet 1:6400", points(row(activity, 1).barChart.getData()));

        Object before = activity.recyclerView.getAdapter();
        click(activity, R.id.AllTextView);
        // The All click's work is given 300 ms on the main looper before the wait for a new
        // adapter.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        shown(activity, before);
        assertEquals("journal", activity.type);
        // The journal hides the range row and the button row that the trend tabs use.
        assertTrue(!visible(activity, R.id.ll_range_layout) && !visible(activity, R.id.layoutBtn));
        List<String> dates = new ArrayList<>();
        // Each pass records the dates and then scrolls to the bottom to page. The first two passes
        // wait for the reload, and the last records the list after two page loads.
        for (int page = 0; page < 3; page++) {
            dates.clear();
            activity.journalItems.forEach(item -> dates.add(item.date));
            before = activity.recyclerView.getAdapter();
            activity.scrollView.scrollTo(0, 100000);
            if (page < 2) {
                shown(activity, before);
            }
        }
        String today = LocalDate.now().toString();
        // After two page loads the list holds 11 items: today first, the day 20 days back ninth,
        // and then "-2".
        assertEquals(11, dates.size());
        assertEquals(today, dates.get(0));
        assertEquals(LocalDate.now().minusDays(20).toString(), dates.get(9));
        assertEquals("-2", dates.get(10));
        assertTrue(TestSupport.texts(activity).endsWith("END OF DATA\n"));
    }

    @Test
    public void offlineShowsRetryWhichLoadsTheJournal() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is saved so it can be put back before retry; a null active network
        // makes the activity start offline.
        NetworkInfo online = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        TrendActivity activity = open(201, null);
        // Idling runs the posted start-up work, so the offline layout is checked after it ran and
        // no adapter was set.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(visible(activity, R.id.noInternetLayout) && !visible(activity, R.id.nestedScrollView));
        assertNull(activity.recyclerView.getAdapter());

        shadowOf(manager).setActiveNetworkInfo(online);
        // Retry loads again once the network is back, replacing the offline layout with the scroll
        // view.
        click(activity, R.id.retryTextView);
        String texts = shown(activity, null);
        assertTrue(!visible(activity, R.id.noInternetLayout) && visible(activity, R.id.nestedScrollView));
        assertTrue(texts, texts.contains("6400 steps"));
    }

    @Test
    public void patientWithNoReadingsShowsEmptyRowsAndTheHbA1cHint() {
        // Patient 202 has no readings, so the journal shows an empty day and the HbA1c value is
        // replaced by an info icon.
        TrendActivity activity = open(202, null);
        String texts = shown(activity, null);
        assertTrue(texts, texts.contains(LocalDate.now() + "\nNo readings on this day"));
        assertTrue(visible(activity, R.id.infoImage) && !visible(activity, R.id.perTextView));
        click(activity, R.id.infoImage);
        // The hint's popup content is a single TextView holding the message.
        assertTrue(activity.infoHint.popup.isShowing());
        assertEquals("Your fasting readings will help us estimate your HbA1c value.",
                ((TextView) activity.infoHint.popup.getContentView()).getText().toString());

        Object before = activity.recyclerView.getAdapter();
        click(activity, R.id.trendTextView);
        shown(activity, before);
        // With null data the chart draws only its no-data text, centred, as the single drawn item
        // shows.
        assertNull(row(activity, 0).scatterChart.getData());
        assertEquals(List.of("text Data is unavailable"), drawn(row(activity, 0).scatterChart));
        assertEquals("Data is unavailable", row(activity, 1).barChart.getNoDataText());
        // The blood pressure and weight charts carry a different no-data text than glucose and
        // steps.
        assertEquals("No Data Available", row(activity, 3).lineChart.getNoDataText());
        assertEquals("No Data Available", row(activity, 4).barChart.getNoDataText());

        before = activity.recyclerView.getAdapter();
        click(activity, R.id.AllTextView);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        texts = shown(activity, before);
        // For a patient with no readings, the All journal ends with the empty message rather than
        // the end-of-data footer.
        assertTrue(texts, texts.endsWith("No data available\n"));
    }
}
