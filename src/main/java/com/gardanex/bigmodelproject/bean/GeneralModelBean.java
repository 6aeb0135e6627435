/*
 * Carries a list of chat rows. Each RecordsDTO holds one question and its answer, the ids that tie
 * it to a model type and a conversation, and that row's display state: vote, answer page and
 * audio. A row can be sent through a Parcel, written and read field by field in the same order,
 * and cloned as a shallow copy.
 */
package com.gardanex.bigmodelproject.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Questions and answers of the chat.
 */
public class GeneralModelBean {
    private List<RecordsDTO> records;

    public List<RecordsDTO> getRecords() {
        return records;
    }

    public void setRecords(List<RecordsDTO> records) {
        this.records = records;
    }

    /**
     * One chat row. A new row shows no vote (feedbackType -1: 0 is an up-vote, 1 a down-vote) and
     * one answer page, page 1 of 1. audioPlaying is 0 when idle.
     */
    public static class RecordsDTO implements Parcelable, Cloneable {
        private String question;
        private String answer;
        private String qaid;
        private String modelTypeId;
        private String eventId;
        private String desc;
        private int feedbackType = -1;
        private int pageCount = 1;
        /**
         * pageSelect is counted from 1 like pageCount, so on the last page pageSelect equals
         * pageCount.
         */
        private int pageSelect = 1;
        private int audioPlaying;

        /**
         * Builds a row with the field defaults above; the Parcel constructor is used only by
         * CREATOR.
         */
        public RecordsDTO() {
        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them: six strings, then four
         * ints. A new field has to go in the same position in both methods, or every later field
         * is read into the wrong slot.
         */
        protected RecordsDTO(Parcel in) {
            question = in.readString();
            answer = in.readString();
            qaid = in.readString();
            modelTypeId = in.readString();
            eventId = in.readString();
            desc = in.readString();
            feedbackType = in.readInt();
            pageCount = in.readInt();
            pageSelect = in.readInt();
            audioPlaying = in.readInt();
        }

        /**
         * Parcelable needs this to rebuild single rows and arrays of rows from a Parcel.
         */
        public static final Creator<RecordsDTO> CREATOR = new Creator<RecordsDTO>() {
            @Override
            public RecordsDTO createFromParcel(Parcel in) {
                return new RecordsDTO(in);
            }

            @Override
            public RecordsDTO[] newArray(int size) {
                return new RecordsDTO[size];
            }
        };

        @Override
        public int describeContents() {
            // 0 because no field is a file descriptor.
            return 0;
        }

        /**
         * writeString also accepts null, and readString returns null again, so unset ids come back
         * unset.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(question);
            dest.writeString(answer);
            dest.writeString(qaid);
            dest.writeString(modelTypeId);
            dest.writeString(eventId);
            dest.writeString(desc);
            dest.writeInt(feedbackType);
            dest.writeInt(pageCount);
            dest.writeInt(pageSelect);
            dest.writeInt(audioPlaying);
        }

        /**
         * Object.clone copies every field. The strings are shared, which is harmless because they
         * cannot change. The ints are copied, so changing the vote, page or audio state on a copy
         * leaves the original as it was. Because the class is Cloneable the exception is never
         * thrown, but callers still have to catch it.
         */
        @Override
        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }

        public String getQuestion() {
            return question;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public String getQaid() {
            return qaid;
        }

        public void setQaid(String qaid) {
            this.qaid = qaid;
        }

        public String getModelTypeId() {
            return modelTypeId;
        }

        public void setModelTypeId(String modelTypeId) {
            this.modelTypeId = modelTypeId;
        }

        public String getEventId() {
            return eventId;
        }

        public void setEventId(String eventId) {
            this.eventId = eventId;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public int getFeedbackType() {
            return feedbackType;
        }

        public void setFeedbackType(int feedbackType) {
            this.feedbackType = feedbackType;
        }

        public int getPageCount() {
            return pageCount;
        }

        public void setPageCount(int pageCount) {
            this.pageCount = pageCount;
        }

        public int getPageSelect() {
            return pageSelect;
        }

        public void setPageSelect(int pageSelect) {
            this.pageSelect = pageSelect;
        }

        public int getAudioPlaying() {
            return audioPlaying;
        }

        public void setAudioPlaying(int audioPlaying) {
            this.audioPlaying = audioPlaying;
        }
    }
}
