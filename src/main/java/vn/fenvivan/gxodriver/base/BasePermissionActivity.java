package vn.fenvivan.gxodriver.base;

/**
 * The driver app's screens ask for permissions as the general screens do.
 */
public abstract class BasePermissionActivity extends vn.fenvivan.general.base.BasePermissionActivity {
}
