/*
 * Entity subclass holding one record with many fields: conId and id, status, banner, title, cyrs,
 * job, name, hospitalName, hospitalHouseName, img, isHot, description, and four time fields. WzNew
 * groups lists of these as inquiryList, alreadyOverArr and isAboutToBeginArr, so the same type
 * serves all three lists.
 */
package jksb.com.jiankangshibao.bean;

public class Wz extends Entity {
    /**
     * conId is a second int key beside id; both start at zero and neither is derived from the
     * other.
     */
    private int conId;
    private int id;
    private int status;
    private String banner;
    private String title;
    private int cyrs;
    private String job;
    private String name;
    private String hospitalName;
    private String hospitalHouseName;
    private String img;
    /**
     * An int, not a boolean; callers compare its numeric value.
     */
    private int isHot;
    private String description;
    /**
     * time, beginTime and finishTime are longs, while endTime is a String, so the four time fields
     * cannot be swapped without conversion.
     */
    private long time;
    /**
     * Unlike finishTime, this is text; setting one never updates the other.
     */
    private String endTime;
    private long beginTime;
    private long finishTime;

    public int getConId() { return conId; }
    public void setConId(int conId) { this.conId = conId; }
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getBanner() { return banner; }
    public void setBanner(String banner) { this.banner = banner; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public int getCyrs() { return cyrs; }
    public void setCyrs(int cyrs) { this.cyrs = cyrs; }
    public String getJob() { return job; }
    public void setJob(String job) { this.job = job; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getHospitalName() { return hospitalName; }
    public void setHospitalName(String hospitalName) { this.hospitalName = hospitalName; }
    public String getHospitalHouseName() { return hospitalHouseName; }
    public void setHospitalHouseName(String hospitalHouseName) { this.hospitalHouseName = hospitalHouseName; }
    public String getImg() { return img; }
    public void setImg(String img) { this.img = img; }
    public int getIsHot() { return isHot; }
    public void setIsHot(int isHot) { this.isHot = isHot; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public long getTime() { return time; }
    public void setTime(long time) { this.time = time; }
    public String getEndTime() { return endTime; }
    public void setEndTime(String endTime) { this.endTime = endTime; }
    public long getBeginTime() { return beginTime; }
    public void setBeginTime(long beginTime) { this.beginTime = beginTime; }
    public long getFinishTime() { return finishTime; }
    public void setFinishTime(long finishTime) { this.finishTime = finishTime; }
}
