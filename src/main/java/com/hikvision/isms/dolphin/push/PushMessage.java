/*
 * Parcelable model of a push payload: Gson fills it from the push body JSON, and its only content
 * is a CustomBean holding the event fields the push services read through getters. PushMessage
 * parcels its CustomBean as a nested Parcelable, so reading back needs CustomBean's class loader
 * to rebuild it. CustomBean and ExtBean each write and read their fields in one fixed order; the
 * two sides must stay in step or every later field is read from the wrong slot.
 */
package com.hikvision.isms.dolphin.push;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * @description ：消息推送Bean
 */
public class PushMessage implements Parcelable {

    /**
     * Null when the JSON has no "customBean" object; callers check for that before reading fields.
     */
    private CustomBean customBean;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the class name ahead of the contents, which is why
        // createFromParcel reads it back with readParcelable.
        dest.writeParcelable(this.customBean, flags);
    }

    public PushMessage() {
    }

    public CustomBean getCustomBean() {
        return customBean;
    }

    public void setCustomBean(CustomBean customBean) {
        this.customBean = customBean;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PushMessage> CREATOR = new Creator<PushMessage>() {
        @Override
        public PushMessage createFromParcel(Parcel in) {
            PushMessage pushMessage = new PushMessage();
            // The class loader lets readParcelable find CustomBean by the name written above; a
            // null written there comes back as null.
            pushMessage.setCustomBean((CustomBean) in.readParcelable(CustomBean.class.getClassLoader()));
            return pushMessage;
        }

        @Override
        public PushMessage[] newArray(int size) {
            return new PushMessage[size];
        }
    };

    public static class CustomBean implements Parcelable {

        /**
         * Field names double as JSON keys for Gson, such as "eventId" and "happenTime"; renaming
         * one changes what is read from the push body.
         */
        private String eventId;
        private String eventName;
        private String happenTime;
        private String stopTime;
        /**
         * level, flag and labels have no getters here; they are carried only through Gson and the
         * parcel.
         */
        private int level;
        private int eventType;
        private int flag;
        private List<String> labels;

        public String getEventId() {
            return eventId;
        }

        public String getEventName() {
            return eventName;
        }

        public String getStopTime() {
            return stopTime;
        }

        public int getEventType() {
            return eventType;
        }

        public String getHappenTime() {
            return happenTime;
        }


        /**
         * Reads in the exact order writeToParcel writes: eventId, eventName, stopTime, the three
         * ints level, eventType and flag, then happenTime and labels, so happenTime sits after the
         * ints, not next to eventId.
         */
        protected CustomBean(Parcel in) {
            eventId = in.readString();
            eventName = in.readString();
            stopTime = in.readString();
            level = in.readInt();
            eventType = in.readInt();
            flag = in.readInt();
            happenTime = in.readString();
            labels = in.createStringArrayList();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.eventId);
            dest.writeString(this.eventName);
            dest.writeString(this.stopTime);
            dest.writeInt(this.level);
            dest.writeInt(this.eventType);
            dest.writeInt(this.flag);
            dest.writeString(this.happenTime);
            // writeStringList accepts a null list, which createStringArrayList reads back as null.
            dest.writeStringList(this.labels);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<CustomBean> CREATOR = new Parcelable.Creator<CustomBean>() {
            @Override
            public CustomBean createFromParcel(Parcel source) {
                return new CustomBean(source);
            }

            @Override
            public CustomBean[] newArray(int size) {
                return new CustomBean[size];
            }
        };

        public static class ExtBean implements Parcelable {

            private String title;
            private String content;
            private int level;
            private String url;
            private String remark;

            /**
             * Order is level first, then title, content, url and remark, matching writeToParcel
             * below.
             */
            protected ExtBean(Parcel in) {
                level = in.readInt();
                title = in.readString();
                content = in.readString();
                url = in.readString();
                remark = in.readString();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.level);
                dest.writeString(this.title);
                dest.writeString(this.content);
                dest.writeString(this.url);
                dest.writeString(this.remark);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public static final Parcelable.Creator<ExtBean> CREATOR = new Creator<ExtBean>() {

                @Override
                public ExtBean createFromParcel(Parcel source) {
                    return new ExtBean(source);
                }

                @Override
                public ExtBean[] newArray(int size) {
                    return new ExtBean[size];
                }
            };
        }
    }
}
