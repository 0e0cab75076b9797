/*
 * Describes one entry of the list payload as a flat record: text fields, several integer fields,
 * one boolean flag, an untyped tags value and a nested covers object, each with a plain getter and
 * setter. Its Parcelable support flattens all 37 fields into a Parcel in one fixed order, and
 * CREATOR reads them back in that same order, so writeToParcel and createFromParcel form a single
 * contract that must change together. ZbListBeanData keeps these records in an array and rebuilds
 * them through this class's CREATOR.
 */
package com.example.yzblib.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ZbListBeanDataList implements Parcelable {

    private String endtime;
    private String createip;
    private String desc;
    private String updatetime;
    private String memberid;
    private String playurl;
    private String type;
    /**
     * Int fields default to 0 when never set, so after a round trip an unset value and a real 0
     * look the same.
     */
    private int online;
    private String createtime;
    private int ytypevt;
    /**
     * m3u8url and m3u8_url are separate fields, each parceled in its own slot; setting one leaves
     * the other unchanged.
     */
    private String m3u8url;
    private String cover;
    private String title;
    /**
     * Height and width are stored as text, not numbers; this class does no parsing or validation
     * on them.
     */
    private String height;
    private int isfocus;
    private String m3u8_url;
    private String lat;
    private int comment_count;
    /**
     * Untyped, so it is parceled with writeValue and readValue, which tag the runtime type instead
     * of assuming one.
     */
    private Object tags;
    private String lon;
    private String starttime;
    private String nickname;
    private String status;
    private String width;
    private String rtmp_domain;
    private String avatar;
    /**
     * Sent as a single byte, 1 for true and 0 for false, because writeToParcel uses writeByte for
     * it.
     */
    private boolean has_praise;
    private String duration;
    private String rtmpurl;
    private String address;
    private String cover_domain;
    /**
     * Nested Parcelable that may be null; writeParcelable encodes null and readParcelable restores
     * it as null.
     */
    private ZbListBeanDataListCovers covers;
    private int views;
    private String ytypename;
    private String scid;
    private String flvurl;
    private int praise_count;

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getCreateip() {
        return createip;
    }

    public void setCreateip(String createip) {
        this.createip = createip;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getMemberid() {
        return memberid;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }

    public String getPlayurl() {
        return playurl;
    }

    public void setPlayurl(String playurl) {
        this.playurl = playurl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public int getYtypevt() {
        return ytypevt;
    }

    public void setYtypevt(int ytypevt) {
        this.ytypevt = ytypevt;
    }

    public String getM3u8url() {
        return m3u8url;
    }

    public void setM3u8url(String m3u8url) {
        this.m3u8url = m3u8url;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public int getIsfocus() {
        return isfocus;
    }

    public void setIsfocus(int isfocus) {
        this.isfocus = isfocus;
    }

    public String getM3u8_url() {
        return m3u8_url;
    }

    public void setM3u8_url(String m3u8_url) {
        this.m3u8_url = m3u8_url;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    /**
     * Returns the raw object, so callers must check its runtime type before casting.
     */
    public Object getTags() {
        return tags;
    }

    /**
     * Any object is accepted here, but writeToParcel hands it to writeValue, which throws a
     * RuntimeException for a type Parcel cannot marshal. Only values such as strings, boxed
     * numbers, lists, maps or Parcelables survive parceling.
     */
    public void setTags(Object tags) {
        this.tags = tags;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getRtmp_domain() {
        return rtmp_domain;
    }

    public void setRtmp_domain(String rtmp_domain) {
        this.rtmp_domain = rtmp_domain;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public boolean getHas_praise() {
        return has_praise;
    }

    public void setHas_praise(boolean has_praise) {
        this.has_praise = has_praise;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getRtmpurl() {
        return rtmpurl;
    }

    public void setRtmpurl(String rtmpurl) {
        this.rtmpurl = rtmpurl;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCover_domain() {
        return cover_domain;
    }

    public void setCover_domain(String cover_domain) {
        this.cover_domain = cover_domain;
    }

    public ZbListBeanDataListCovers getCovers() {
        return covers;
    }

    public void setCovers(ZbListBeanDataListCovers covers) {
        this.covers = covers;
    }

    public int getViews() {
        return views;
    }

    public void setViews(int views) {
        this.views = views;
    }

    public String getYtypename() {
        return ytypename;
    }

    public void setYtypename(String ytypename) {
        this.ytypename = ytypename;
    }

    public String getScid() {
        return scid;
    }

    public void setScid(String scid) {
        this.scid = scid;
    }

    public String getFlvurl() {
        return flvurl;
    }

    public void setFlvurl(String flvurl) {
        this.flvurl = flvurl;
    }

    public int getPraise_count() {
        return praise_count;
    }

    public void setPraise_count(int praise_count) {
        this.praise_count = praise_count;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the wire format: createFromParcel reads the same 37 fields
        // in exactly this sequence. If a write is added, removed or moved here without the same
        // change in CREATOR, every later read takes the bytes of a different field. For example,
        // dropping writeString(desc) would make updatetime read the memberid value.
        dest.writeString(this.endtime);
        dest.writeString(this.createip);
        dest.writeString(this.desc);
        dest.writeString(this.updatetime);
        dest.writeString(this.memberid);
        dest.writeString(this.playurl);
        dest.writeString(this.type);
        dest.writeInt(this.online);
        dest.writeString(this.createtime);
        dest.writeInt(this.ytypevt);
        dest.writeString(this.m3u8url);
        dest.writeString(this.cover);
        dest.writeString(this.title);
        dest.writeString(this.height);
        dest.writeInt(this.isfocus);
        dest.writeString(this.m3u8_url);
        dest.writeString(this.lat);
        dest.writeInt(this.comment_count);
        // writeValue first writes a type tag and then the value, which lets readValue rebuild it
        // without knowing the type in advance.
        dest.writeValue(this.tags);
        dest.writeString(this.lon);
        dest.writeString(this.starttime);
        dest.writeString(this.nickname);
        dest.writeString(this.status);
        dest.writeString(this.width);
        dest.writeString(this.rtmp_domain);
        dest.writeString(this.avatar);
        // The boolean is flattened to one byte; the matching read treats any non-zero byte as
        // true.
        dest.writeByte(has_praise ? (byte) 1 : (byte) 0);
        dest.writeString(this.duration);
        dest.writeString(this.rtmpurl);
        dest.writeString(this.address);
        dest.writeString(this.cover_domain);
        // The flags are passed through so the nested covers object sees the same write context as
        // this object.
        dest.writeParcelable(this.covers, flags);
        dest.writeInt(this.views);
        dest.writeString(this.ytypename);
        dest.writeString(this.scid);
        dest.writeString(this.flvurl);
        dest.writeInt(this.praise_count);
    }

    /**
     * Public no-arg constructor; createFromParcel creates an empty instance with it and then fills
     * every field.
     */
    public ZbListBeanDataList() {
    }

    /**
     * Parcelable types are expected to expose a public static field named CREATOR. readParcelable
     * finds it by that name, while ZbListBeanData passes it directly to createTypedArray.
     */
    public static final Parcelable.Creator<ZbListBeanDataList> CREATOR = new Parcelable.Creator<ZbListBeanDataList>() {
        @Override
        public ZbListBeanDataList createFromParcel(Parcel source) {
            // Fields are assigned directly because the anonymous Creator is nested in this class
            // and can reach its private members.
            ZbListBeanDataList list = new ZbListBeanDataList();
            list.endtime = source.readString();
            list.createip = source.readString();
            list.desc = source.readString();
            list.updatetime = source.readString();
            list.memberid = source.readString();
            list.playurl = source.readString();
            list.type = source.readString();
            list.online = source.readInt();
            list.createtime = source.readString();
            list.ytypevt = source.readInt();
            list.m3u8url = source.readString();
            list.cover = source.readString();
            list.title = source.readString();
            list.height = source.readString();
            list.isfocus = source.readInt();
            list.m3u8_url = source.readString();
            list.lat = source.readString();
            list.comment_count = source.readInt();
            // readValue decodes the type tag written by writeValue and rebuilds a value of that
            // type.
            list.tags = source.readValue(Object.class.getClassLoader());
            list.lon = source.readString();
            list.starttime = source.readString();
            list.nickname = source.readString();
            list.status = source.readString();
            list.width = source.readString();
            list.rtmp_domain = source.readString();
            list.avatar = source.readString();
            // Reverses the single-byte encoding, so any non-zero byte becomes true.
            list.has_praise = source.readByte() != 0;
            list.duration = source.readString();
            list.rtmpurl = source.readString();
            list.address = source.readString();
            list.cover_domain = source.readString();
            // The class loader lets readParcelable locate ZbListBeanDataListCovers' CREATOR; a
            // null written earlier comes back as null.
            list.covers = source.readParcelable(ZbListBeanDataListCovers.class.getClassLoader());
            list.views = source.readInt();
            list.ytypename = source.readString();
            list.scid = source.readString();
            list.flvurl = source.readString();
            list.praise_count = source.readInt();
            return list;
        }

        @Override
        public ZbListBeanDataList[] newArray(int size) {
            // Returns an array of nulls of the requested size; createTypedArray then fills it
            // element by element.
            return new ZbListBeanDataList[size];
        }
    };
}
