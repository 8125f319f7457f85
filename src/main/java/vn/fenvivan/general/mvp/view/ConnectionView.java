package vn.fenvivan.general.mvp.view;

/**
 * Implemented by views that react to connection issues
 * by modifying their UI.
 */
public interface ConnectionView {

    /**
     * Action executes when connection get in trouble
     */
    void onConnectionFail();
}
