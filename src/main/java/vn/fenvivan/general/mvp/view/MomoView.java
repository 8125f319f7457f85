package vn.fenvivan.general.mvp.view;

/**
 * Implemented by views that react to momo issues
 * by modifying their UI.
 */
public interface MomoView extends ConnectionView {

    void onMomoError(int errorCode);

}
