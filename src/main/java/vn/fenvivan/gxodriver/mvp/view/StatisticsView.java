/*
 * Signals that the chart data is ready, or that the connection failed.
 */
package vn.fenvivan.gxodriver.mvp.view;

public interface StatisticsView {
    void onChartReady();
    void onConnectionFail();
}
