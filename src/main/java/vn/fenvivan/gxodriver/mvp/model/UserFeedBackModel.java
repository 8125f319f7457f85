/*
 * Carries a user feedback list: the setter keeps the passed list itself rather than a copy, and
 * the getter returns it, or null until it is set.
 */
package vn.fenvivan.gxodriver.mvp.model;

import java.util.ArrayList;

import vn.fenvivan.gxodriver.pojo.gson.UserFeedbackItem;

public class UserFeedBackModel {
    private ArrayList<UserFeedbackItem> mUserfeedbackList;

    public ArrayList<UserFeedbackItem> getUserfeedbackList() {
        return mUserfeedbackList;
    }

    public void setUserfeedbackList(ArrayList<UserFeedbackItem> userfeedbackList) {
        mUserfeedbackList = userfeedbackList;
    }
}
