/*
 * Gson mapping for a feedback-loading response. The root carries an error_token flag, a msg string
 * and a loadfeedback object whose listfeedback array holds the entries. Each Listfeedback entry
 * maps the from, vote, valuevote, comment and time keys. Because it extends DriverFeedBackItem and
 * overrides that type's accessors for four of those fields, it can be passed wherever a
 * DriverFeedBackItem is expected. Loadfeedback is declared inside Listfeedback, so the root refers
 * to it as Listfeedback.Loadfeedback.
 */
package vn.fenvivan.general.pojo.gson;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import vn.fenvivan.general.pojo.DriverFeedBackItem;

public class DriverFeedBackRoot {
    @SerializedName("loadfeedback")
    @Expose
    private Listfeedback.Loadfeedback loadfeedback;
    /**
     * Boxed Boolean that is null when the key is absent, so callers must null-check before
     * unboxing it in a condition.
     */
    @SerializedName("error_token")
    @Expose
    private Boolean errorToken;
    @SerializedName("msg")
    @Expose
    private String msg;

    public Listfeedback.Loadfeedback getLoadfeedback() {
        return loadfeedback;
    }

    public void setLoadfeedback(Listfeedback.Loadfeedback loadfeedback) {
        this.loadfeedback = loadfeedback;
    }

    public Boolean getErrorToken() {
        return errorToken;
    }

    public void setErrorToken(Boolean errorToken) {
        this.errorToken = errorToken;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public class Listfeedback extends DriverFeedBackItem {
        @SerializedName("from")
        @Expose
        private String from;
        @SerializedName("vote")
        @Expose
        private String vote;
        @SerializedName("valuevote")
        @Expose
        private String valuevote;
        @SerializedName("comment")
        @Expose
        private String comment;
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

        /**
         * Holder for the listfeedback array.
         */
        public class Loadfeedback {

            @SerializedName("listfeedback")
            @Expose
            private List<Listfeedback> listfeedback = new ArrayList<>();

            public List<Listfeedback> getListfeedback() {
                return listfeedback;
            }

            public void setListfeedback(List<Listfeedback> listfeedback) {
                this.listfeedback = listfeedback;
            }

        }


    }


}
