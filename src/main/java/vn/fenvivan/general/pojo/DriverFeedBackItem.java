package vn.fenvivan.general.pojo;

/**
 * All fields are transient, so Gson neither reads nor writes them; subclasses such as
 * Listfeedback and Getuserfeedback hold the serialized copies and override the accessors.
 */
public class DriverFeedBackItem {

    private transient String from;
    private transient String vote;
    private transient String valueVote;
    private transient String comment;
    private transient String time;


    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getVote() {
        return vote;
    }

    public void setVote(String vote) {
        this.vote = vote;
    }

    public String getValueVote() {
        return valueVote;
    }

    public void setValueVote(String valueVote) {
        this.valueVote = valueVote;
    }


    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
