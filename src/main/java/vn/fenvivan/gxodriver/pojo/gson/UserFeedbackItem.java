/*
 * Subclass of DriverFeedBackItem that adds no members of its own.
 */
package vn.fenvivan.gxodriver.pojo.gson;

import vn.fenvivan.general.pojo.DriverFeedBackItem;

public class UserFeedbackItem extends DriverFeedBackItem {
}
