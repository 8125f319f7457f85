package vn.fenvivan.gxodriver.mvp.presenter;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import vn.fenvivan.general.utils.HttpUtils;
import vn.fenvivan.general.utils.NumberFormatter;
import vn.fenvivan.gxodriver.R;
import vn.fenvivan.gxodriver.mvp.view.StatisticsView;
import vn.fenvivan.gxodriver.pojo.gson.StatisticsResponse;

/**
 * Presenter for statistics.
 */
public class StatisticsPresenter {

    public static final long CHART_FIT_SCREEN_DELAY = 300;
    private static final long CHART_MOVE_X_DELAY = 500;

    private StatisticsView view;
    private Context context;

    private List<StatisticsResponse.Datum> daysData;
    private List<StatisticsResponse.Datum> monthsData;
    private List<StatisticsResponse.Datum> yearsData;


    /**
     * Creates the presenter and resolves the context from the given view.
     *
     * @param view Used to update UI when data is ready.
     */
    public StatisticsPresenter(StatisticsView view) {
        this.view = view;

        // The view must be an Activity or an attached android.app.Fragment. Otherwise context
        // stays null and every method that reads strings, colors or builds a marker needs it.
        if (view instanceof Activity) {
            this.context = (Activity) view;
        } else if (view instanceof Fragment) {
            this.context = ((Fragment) view).getActivity();
        }
    }

    /**
     * Initializes look and feel of income bar chart.
     *
     * @param chartIncome Chart to configure.
     */
    public void initIncomeChart(BarChart chartIncome) {
        chartIncome.setDrawBarShadow(false);
        chartIncome.setDrawValueAboveBar(true);
        chartIncome.getDescription().setEnabled(false);
        // Value labels are drawn only while fewer than this many entries are visible, which a full
        // month (31) stays under.
        chartIncome.setMaxVisibleValueCount(60);
        chartIncome.setPinchZoom(false);
        chartIncome.setDrawGridBackground(false);

        XAxis xAxis = chartIncome.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f); // only intervals of 1
        xAxis.setLabelCount(7); // number of labels shown in one screen
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return String.valueOf((int) value);
            }
        });

        YAxis leftAxis = chartIncome.getAxisLeft();
        leftAxis.setLabelCount(8, false);
        leftAxis.setValueFormatter(new MyLargeValueFormatter());
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setSpaceTop(15f);
        // Bars start from zero rather than from the smallest value, so heights stay comparable.
        leftAxis.setAxisMinimum(0f);

        YAxis rightAxis = chartIncome.getAxisRight();
        rightAxis.setEnabled(false);

        Legend l = chartIncome.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(true);
        l.setForm(Legend.LegendForm.SQUARE);
        l.setFormSize(9f);
        l.setTextSize(11f);
        l.setXEntrySpace(4f);

        chartIncome.setDoubleTapToZoomEnabled(false);
        // Only horizontal scaling is allowed, matching the zoom(x, 1, ...) calls that keep y at 1.
        chartIncome.setScaleYEnabled(false);
    }

    /**
     * Initializes look and feel of the status bar chart: (completed, cancelled, skipped)
     *
     * @param chartStatus Chart to configure.
     */
    public void initStatusChart(BarChart chartStatus) {
        chartStatus.setPinchZoom(false);
        chartStatus.setDrawBarShadow(false);
        chartStatus.setDrawGridBackground(false);

        Legend legendStatus = chartStatus.getLegend();
        legendStatus.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legendStatus.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        legendStatus.setOrientation(Legend.LegendOrientation.VERTICAL);
        legendStatus.setDrawInside(true);
        legendStatus.setYOffset(0f);
        legendStatus.setYEntrySpace(0f);
        legendStatus.setTextSize(8f);

        XAxis xAxisStatus = chartStatus.getXAxis();
        xAxisStatus.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxisStatus.setDrawGridLines(true);
        xAxisStatus.setGranularity(1f); // minimum axis-step (interval) is 1
        xAxisStatus.setLabelCount(7); // number of labels shown in one screen

        // With grouped bars the label sits in the middle of each one-unit group rather than on its
        // left edge.
        xAxisStatus.setCenterAxisLabels(true);
        // Leaves one extra x unit after the last group so it is not cut off at the right edge.
        xAxisStatus.setSpaceMax(1);

        xAxisStatus.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The x = 0 slot is not a day, month or year, so its label stays empty.
                if (value == 0) return ""; // do not display label = 0
                return String.valueOf((int) value);
            }
        });

        YAxis leftAxisStatus = chartStatus.getAxisLeft();
        leftAxisStatus.setValueFormatter(new MyLargeValueFormatter());
        // The extra top space leaves room for the value labels above the tallest bar.
        leftAxisStatus.setSpaceTop(30f);
        leftAxisStatus.setAxisMinimum(0f);

        Description description = new Description();
        description.setText("");
        chartStatus.setDescription(description);

        YAxis rightAxisStatus = chartStatus.getAxisRight();
        rightAxisStatus.setEnabled(false);

        chartStatus.setDoubleTapToZoomEnabled(false);
        chartStatus.setScaleYEnabled(false);
    }

    /**
     * Gets statistics data from server. Ready callback is handled in onChartReady() of
     * StatisticsView.
     *
     * @param chartType 0 if statistics data of days in month
     *                  1 if data of months in year
     *                  2 if data of years
     * @param userToken Used for authentication.
     * @param driverId  Id of the driver whose statistics are requested.
     */
    public void getChartData(final int chartType, final String userToken, final String driverId) {
        // skip getting data from server if already has it
        switch (chartType) {
            // Each chart type is fetched at most once per presenter. Later calls reuse the cached
            // list, so the data is not refreshed until a new presenter is created.
            case 0:
                if (daysData != null) {
                    view.onChartReady();
                    return;
                }
                break;
            case 1:
                if (monthsData != null) {
                    view.onChartReady();
                    return;
                }
                break;
            case 2:
                if (yearsData != null) {
                    view.onChartReady();
                    return;
                }
                break;
        }

        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... voids) {
                Calendar calendar = Calendar.getInstance();
                // Calendar.MONTH is zero-based; the server path and the chart cutoffs use 1..12.
                int month = calendar.get(Calendar.MONTH) + 1;
                int year = calendar.get(Calendar.YEAR);

                // build api path
                String urlStr = "https://www.driver-stats.example/api/";
                switch (chartType) {
                    case 0:
                        urlStr += "getStatisticsMonth_1.php?token=" + userToken + "&id=" + driverId
                                + "&month=" + month + "&year=" + year;
                        break;
                    case 1:
                        urlStr += "getStatisticsYear.php?token=" + userToken + "&id=" + driverId
                                + "&year=" + year;
                        break;
                    case 2:
                        urlStr += "getStatistics.php?token=" + userToken + "&id=" + driverId
                                + "&startYear=2014";
                        break;
                }
                // the url carries the user token, so it is not logged
                Log.d("sdb", "statistics request, chart type " + chartType);

                // request statistics
                try {
                    return HttpUtils.requestHttpGET(urlStr);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                return null;
            }

            @Override
            protected void onPostExecute(String responseJson) {
                super.onPostExecute(responseJson);
                // A null result (IOException in the background) and an empty body are both
                // reported as a connection failure and nothing is cached.
                if (responseJson == null || responseJson.equals("")) {
                    // call onConnectionFail callback
                    view.onConnectionFail();
                } else {
                    // convert response json string to object
                    Gson gson = new Gson();
                    StatisticsResponse response;
                    try {
                        response = gson.fromJson(responseJson, StatisticsResponse.class);
                    } catch (JsonSyntaxException e) {
                        // a body that is not JSON, such as an error page
                        e.printStackTrace();
                        response = null;
                    }

                    // check response object after conversion
                    if (response == null) {
                        // call onConnectionFail callback
                        view.onConnectionFail();
                    } else {
                        // Runs on the UI thread, so the cache fields are only written there. If
                        // getData returns null, the next request for that type fetches again.
                        switch (chartType) {
                            case 0:
                                daysData = response.getData();
                                break;
                            case 1:
                                monthsData = response.getData();
                                break;
                            case 2:
                                yearsData = response.getData();
                                break;
                        }

                        // notify about chart data is ready
                        view.onChartReady();
                    }
                }
            }
        }.execute();
    }

    /**
     * Displays chart of total income
     *
     * @param chartType 0 if statistics data of days in month
     *                  1 if data of months in year
     *                  2 if data of years
     * @param chart     Statistics data on this chart.
     */
    public void setIncomeData(int chartType, BarChart chart) {
        // get corresponding data object
        List<StatisticsResponse.Datum> data = null;
        switch (chartType) {
            case 0:
                data = daysData;
                break;
            case 1:
                data = monthsData;
                break;
            case 2:
                data = yearsData;
                break;
        }
        // no data to display
        if (data == null) return;

        ArrayList<BarEntry> yVals = new ArrayList<>();
        // Each entry is placed at its server index, so x is the day of month, month number or
        // year, not the list position.
        for (int i = 0; i < data.size(); i++) {
            yVals.add(new BarEntry(
                    data.get(i).getIndex().intValue(),
                    data.get(i).getIncome().longValue()));
        }

        BarDataSet set1 = new BarDataSet(yVals,
                context.getString(R.string.statistical_total_income));
        set1.setColor(ContextCompat.getColor(context, R.color.colorGreen500));

        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);

        BarData barData = new BarData(dataSets);
        barData.setValueTextSize(10f);
        barData.setBarWidth(0.9f);

        // only display values up to the current day / month
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        int thisMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;

        switch (chartType) {
            case 0:
                barData.setValueFormatter(new MyLargeValueFormatter(today));
                setChartMarker(chart, today);
                break;
            case 1:
                barData.setValueFormatter(new MyLargeValueFormatter(thisMonth));
                setChartMarker(chart, thisMonth);
                break;
            case 2:
                barData.setValueFormatter(new MyLargeValueFormatter());
                setChartMarker(chart, 0);
                break;
        }
        chart.setData(barData);

        switch (chartType) {
            case 0: // zoom on days in month
                // A 3x horizontal zoom shows roughly a third of the month. The view starts 9 slots
                // before today, clamped to 1: today 15 → x 6, today 5 → x 1.
                chart.zoom(3, 1, 0, 0);
                int moveToX = today - 9;
                chart.moveViewToX(moveToX < 1 ? 1 : moveToX);
                break;
            case 1: // zoom on months in year
                // Months use a light 1.2x zoom with the same 9-slot lead. In January..September
                // the start clamps to 1.
                chart.zoom(1.2f, 1, 0, 0);
                moveToX = thisMonth - 9;
                chart.moveViewToX(moveToX < 1 ? 1 : moveToX);
                break;
        }
    }

    /**
     * Displays chart of statistics: number of trips completed, cancelled, etc.
     *
     * @param chartType 0 if statistics data of days in month
     *                  1 if data of months in year
     *                  2 if data of years
     * @param chart     Statistics data on this chart.
     */
    public void setStatusData(int chartType, BarChart chart) {
        // get corresponding data object
        List<StatisticsResponse.Datum> data = null;
        switch (chartType) {
            case 0:
                data = daysData;
                break;
            case 1:
                data = monthsData;
                break;
            case 2:
                data = yearsData;
                break;
        }
        // no data to display
        if (data == null || data.isEmpty()) return;

        // specify the width each bar should have
        float barWidth = 0.3f;

        // specify the space between the bars
        float barSpace = 0.02f;

        // specify the space between groups of bars
        float groupSpace = 0.04f;

        // x range covered by the data
        float minXIndex = data.get(0).getIndex().intValue();
        float maxXIndex = data.get(data.size() - 1).getIndex().intValue();


        ArrayList<BarEntry> yValsCompleted = new ArrayList<>();
        ArrayList<BarEntry> yValsCancelled = new ArrayList<>();
        ArrayList<BarEntry> yValsSkipped = new ArrayList<>();

        // add completed/cancelled/skipped data points to entries
        for (int i = 0; i < data.size(); i++) {
            int item = data.get(i).getIndex();
            // bars in a group are differentiated by their x-position only
            // (often x-position = index of the data point)
            yValsCompleted.add(new BarEntry(item, data.get(i).getCompleted().longValue()));
            yValsCancelled.add(new BarEntry(item, data.get(i).getCanceled().longValue()));
            yValsSkipped.add(new BarEntry(item, data.get(i).getSkipped().longValue()));
        }

        // create bar data set for all statuses
        BarDataSet set1 = new BarDataSet(yValsCompleted, context.getString(R.string.status_completed));
        set1.setColor(ContextCompat.getColor(context, R.color.colorGreen500));
        BarDataSet set2 = new BarDataSet(yValsCancelled, context.getString(R.string.status_cancelled));
        set2.setColor(ContextCompat.getColor(context, R.color.colorRed500));
        BarDataSet set3 = new BarDataSet(yValsSkipped, context.getString(R.string.status_skipped));
        set3.setColor(ContextCompat.getColor(context, R.color.colorYellow));

        // pack bar data sets into BarData object which is set to chart
        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);
        dataSets.add(set2);
        dataSets.add(set3);

        BarData barData = new BarData(dataSets);
        barData.setValueTextSize(8f);

        // only display values up to the current day / month
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        int thisMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;

        switch (chartType) {
            case 0:
                barData.setValueFormatter(new MyLargeValueFormatter(today));
                setChartMarker(chart, today);
                break;
            case 1:
                barData.setValueFormatter(new MyLargeValueFormatter(thisMonth));
                setChartMarker(chart, thisMonth);
                break;
            case 2:
                barData.setValueFormatter(new MyLargeValueFormatter());
                setChartMarker(chart, 0);
                break;
        }
        chart.setData(barData);
        // Bar width must be set before getGroupWidth and groupBars, since both compute from it.
        chart.getBarData().setBarWidth(barWidth);
        // restrict the x-axis range
        chart.getXAxis().setAxisMinimum(minXIndex);

        // barData.getGroupWidth(...) is a helper that calculates the width each group needs based on the provided parameters
        chart.getXAxis().setAxisMaximum(minXIndex + chart.getBarData().getGroupWidth(groupSpace, barSpace) * (maxXIndex - minXIndex) + 1);
        // groupBars moves every entry's x inside its group, e.g. group 1 bars land near 1.17, 1.49
        // and 1.81. Because a group is 1.0 wide, (int) e.getX() in the marker and value formatter
        // still recovers the original index, as long as the indexes run without gaps.
        chart.groupBars(minXIndex, groupSpace, barSpace);
        chart.invalidate();

        switch (chartType) {
            case 0: // zoom on days in month
                chart.zoom(3, 1, 0, 0);
                // keep the y-axis at least up to 10
                if (chart.getAxisLeft().getAxisMaximum() < 10) {
                    chart.getAxisLeft().setAxisMaximum(10);
                }
                int moveToX = today - 9;
                chart.moveViewToX(moveToX < 1 ? 1 : moveToX);
                break;
            case 1: // zoom on months in year
                chart.zoom(1.2f, 1, 0, 0);
                moveToX = thisMonth - 9;
                chart.moveViewToX(moveToX < 1 ? 1 : moveToX);
                break;
        }
    }

    /**
     * Sets marker for particular chart.
     *
     * @param chart Chart to put marker into.
     * @param lastX Chart entry with X value greater than lastX will not trigger the marker.
     */
    private void setChartMarker(BarChart chart, int lastX) {
        // set custom chart offset marker
        XYMarkerView mv = new XYMarkerView(context, lastX);
        mv.setChartView(chart);
        chart.setMarker(mv);
    }


    /**
     * Custom marker.
     */
    private class XYMarkerView extends MarkerView {

        private View rootView;
        private TextView tvContent;
        private DecimalFormat format;
        private int lastX;

        public XYMarkerView(Context context, int lastX) {
            super(context, R.layout.custom_marker_view);

            this.lastX = lastX;
            this.rootView = findViewById(R.id.rootView);
            this.tvContent = (TextView) findViewById(R.id.tvContent);
            // Groups thousands, e.g. 1234567 → "1,234,567", with the locale's separator.
            format = new DecimalFormat("#,###");
        }

        // runs every time the MarkerView is redrawn, can be used to update the
        // content (user-interface)
        @Override
        public void refreshContent(Entry e, Highlight highlight) {

            // hide the marker for entries beyond lastX
            if (lastX != 0) {
                if ((int) e.getX() > lastX) {
                    rootView.setVisibility(GONE);
                    return;
                } else {
                    rootView.setVisibility(VISIBLE);
                }
            }

            String text = format.format(e.getY());
            tvContent.setText(text); // set the entry-value as the display text

            super.refreshContent(e, highlight);
        }

        @Override
        public MPPointF getOffset() {

            // Centers the marker horizontally and puts it just above the touched point.
            return new MPPointF(-(getWidth() / 2), -getHeight());
        }
    }


    /**
     * Custom value label.
     */
    private class MyLargeValueFormatter implements IValueFormatter, IAxisValueFormatter {
        private DecimalFormat mFormat;
        private String mText = "";

        private static final int MAX_LENGTH = 5;
        private String[] SUFFIX = new String[]{"", "k", "tr", "T"};

        private int lastXData;

        private MyLargeValueFormatter() {
            mFormat = new DecimalFormat("###.#E00");
        }

        private MyLargeValueFormatter(int lastXData) {
            this.lastXData = lastXData;
            mFormat = new DecimalFormat("###.#E00");
        }

        public MyLargeValueFormatter(String appendix) {
            // Chains to the default constructor so mFormat is set before the appendix is stored.
            this(); // call constructor to init format
            this.mText = appendix;
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            // only display values up to lastXData
            if (lastXData != 0 && (int) entry.getX() > lastXData) return "";

            String formatted;

            // Above 999999 the suffix form is used. Smaller values use currency text, and if that
            // text has a comma they are shown in thousands instead, e.g. 12500 → "12.5k".
            if (value > 999999) {
                formatted = makePretty(value);
            } else {
                formatted = NumberFormatter.formatCurrency((long) value);
                if (formatted.contains(",")) {
                    formatted = new DecimalFormat("#.#").format(value / 1000f) + "k";
                }
            }

            // Anything still carrying an exponent from makePretty is not shown.
            if (formatted.contains("E")) { // remove this label
                return "";
            }

            // display appendix
            if (value > 0) {
                formatted += mText;
            } else {
                formatted = "";
            }

            return formatted;
        }
        @Override
        public String getFormattedValue(float v, AxisBase axisBase) {
            String formatted = makePretty(v);

            // Same rule as for value labels: exponent-form text, zero and negatives give an empty
            // axis label.
            if (formatted.contains("E")) { // remove this label
                return "";
            }

            // display appendix
            if (v > 0) {
                formatted += mText;
            } else {
                formatted = "";
            }

            return formatted;
        }

        /**
         * Set an appendix text to be added at the end of the formatted value.
         *
         * @param appendix
         */
        public void setAppendix(String appendix) {
            this.mText = appendix;
        }

        /**
         * Set custom suffix to the array.
         *
         * @param suffix new suffix
         */
        public void setSuffix(String[] suffix) {
            this.SUFFIX = suffix;
        }

        /**
         * Formats each number properly.
         *
         * @param number
         * @return
         */
        private String makePretty(double number) {

            // The pattern gives engineering notation: the exponent is always a multiple of 3 and
            // is written as two digits, e.g. 1500000 → "1.5E06". The last two characters are read
            // back as that exponent.
            String r = mFormat.format(number);
            int numericValue1 = Character.getNumericValue(r.charAt(r.length() - 1));
            int numericValue2 = Character.getNumericValue(r.charAt(r.length() - 2));
            int combined = Integer.valueOf("" + numericValue2 + numericValue1);

            // Exponent / 3 picks the suffix, e.g. E06 → 6 / 3 = 2 → "tr", so "1.5E06" becomes
            // "1.5tr". A negative exponent such as "E-03" does not match here and keeps its "E",
            // which the callers then blank.
            r = r.replaceAll("E[0-9][0-9]", SUFFIX[combined / 3]);

            // Drops the character just before the last one until the text fits MAX_LENGTH and does
            // not end in a bare dot plus letter. For example 123456 gives "123.5E03", then
            // "123.5k" (6 chars), then "123.k", then "123k".
            while (r.length() > MAX_LENGTH || r.matches("[0-9]+\\.[a-z]")) {
                r = r.substring(0, r.length() - 2) + r.substring(r.length() - 1);
            }

            return r;
        }

        // not used
        public int getDecimalDigits() {
            return 0;
        }
    }
}
