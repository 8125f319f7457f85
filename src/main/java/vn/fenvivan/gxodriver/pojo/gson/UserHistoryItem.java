package vn.fenvivan.gxodriver.pojo.gson;

import vn.fenvivan.general.pojo.HistoryItem;

/**
 * One row of loadhistory_lm.php: the same trip row as the general history item.
 */
public class UserHistoryItem extends HistoryItem {
}
