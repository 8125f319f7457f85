/*
 * Gson model for the "getuserfeedback" list. Each entry extends UserFeedbackItem, so it is a
 * DriverFeedBackItem, the element type that DriverFeedBackView.onLoadFeedBackSuccess takes. Each
 * entry stores from, vote, valuevote, comment and time as strings in its own private fields, and
 * the overriding accessors read and write those fields.
 */
package vn.fenvivan.gxodriver.pojo.gson;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class UserFeedbackRoot {

    @SerializedName("getuserfeedback")
    @Expose
    private List<Getuserfeedback> getuserfeedback = new ArrayList<>();

    public List<Getuserfeedback> getGetuserfeedback() {
        return getuserfeedback;
    }

    public void setGetuserfeedback(List<Getuserfeedback> getuserfeedback) {
        this.getuserfeedback = getuserfeedback;
    }

    /**
     * Non-static inner class, so each entry is bound to an enclosing UserFeedbackRoot; the
     * overrides below send the inherited accessors to this class's own fields.
     */
    public class Getuserfeedback extends UserFeedbackItem {

        @SerializedName("from")
        @Expose
        private String from;
        @SerializedName("vote")
        @Expose
        private String vote;
        /**
         * Kept as a separate string key from vote; neither is parsed into a number here.
         */
        @SerializedName("valuevote")
        @Expose
        private String valuevote;
        @SerializedName("comment")
        @Expose
        private String comment;
        /**
         * Holds the raw string from the JSON; no date parsing happens in this class.
         */
        @SerializedName("time")
        @Expose
        private String time;

        @Override
        public String getFrom() {
            return from;
        }

        @Override
        public void setFrom(String from) {
            this.from = from;
        }

        @Override
        public String getVote() {
            return vote;
        }

        @Override
        public void setVote(String vote) {
            this.vote = vote;
        }

        public String getValuevote() {
            return valuevote;
        }

        public void setValuevote(String valuevote) {
            this.valuevote = valuevote;
        }


        @Override
        public String getComment() {
            return comment;
        }

        @Override
        public void setComment(String comment) {
            this.comment = comment;
        }

        @Override
        public String getTime() {
            return time;
        }

        @Override
        public void setTime(String time) {
            this.time = time;
        }

    }
}
