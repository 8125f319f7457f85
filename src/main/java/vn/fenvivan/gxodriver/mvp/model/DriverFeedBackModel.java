/*
 * Holds the driver feedback list by reference: the setter stores the caller's list and the getter
 * returns that same list, so changes through either are shared.
 */
package vn.fenvivan.gxodriver.mvp.model;

import java.util.ArrayList;

import vn.fenvivan.general.pojo.DriverFeedBackItem;

public class DriverFeedBackModel {
    private ArrayList<DriverFeedBackItem> listFeedBack;

    public ArrayList<DriverFeedBackItem> getListFeedBack() {
        return listFeedBack;
    }

    public void setListFeedBack(ArrayList<DriverFeedBackItem> listFeedBack) {
        this.listFeedBack = listFeedBack;
    }
}
