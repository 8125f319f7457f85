/*
 * Gson model for statistics: a "data" list of Datum entries, each with canceled, completed, income
 * and skipped values as Long and an Integer index. No field carries @Expose, so a Gson built with
 * excludeFieldsWithoutExposeAnnotation would skip all of them, while a plain Gson reads them.
 */
package vn.fenvivan.gxodriver.pojo.gson;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Class mô tả dạng JSON cho dữ liệu nhận về cho thống kê
 */
public class StatisticsResponse {

    /**
     * Has no initializer, so getData returns null when the key is absent or null, not an empty
     * list.
     */
    @SerializedName("data")
    private List<Datum> mData;

    public List<Datum> getData() {
        return mData;
    }

    public void setData(List<Datum> data) {
        mData = data;
    }

    public class Datum {

        @SerializedName("canceled")
        private Long mCanceled;
        @SerializedName("completed")
        private Long mCompleted;
        @SerializedName("income")
        private Long mIncome;
        /**
         * mIndex is the only Integer field; the rest are Long, and any of them is null when its
         * key is missing.
         */
        @SerializedName("index")
        private Integer mIndex;
        @SerializedName("skipped")
        private Long mSkipped;

        public Long getCanceled() {
            return mCanceled;
        }

        public void setCanceled(Long canceled) {
            mCanceled = canceled;
        }

        public Long getCompleted() {
            return mCompleted;
        }

        public void setCompleted(Long completed) {
            mCompleted = completed;
        }

        public Long getIncome() {
            return mIncome;
        }

        public void setIncome(Long income) {
            mIncome = income;
        }

        public Integer getIndex() {
            return mIndex;
        }

        public void setIndex(Integer index) {
            mIndex = index;
        }

        public Long getSkipped() {
            return mSkipped;
        }

        public void setSkipped(Long skipped) {
            mSkipped = skipped;
        }

    }
}
