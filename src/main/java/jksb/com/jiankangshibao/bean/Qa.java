/*
 * Entity subclass holding DGId, type, askDoctor, author, doctorReply, docName, hosName, a
 * replyTime string, img, docId and an isopen flag. daoyi keeps two lists of these, askFalse and
 * askTrue.
 */
package jksb.com.jiankangshibao.bean;

public class Qa extends Entity {
    private int DGId;
    private int type;
    private String askDoctor;
    private String author;
    private String doctorReply;
    private String docName;
    private String hosName;
    /**
     * Kept as text exactly as set; nothing here parses it.
     */
    private String replyTime;
    private String img;
    private int docId;
    /**
     * Starts false; its getter is named isopen() and its setter setIsopen, so the two names differ
     * in case.
     */
    private boolean isopen;

    /**
     * The field keeps its capitals, so the accessors are getDGId and setDGId.
     */
    public int getDGId() { return DGId; }
    public void setDGId(int DGId) { this.DGId = DGId; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getAskDoctor() { return askDoctor; }
    public void setAskDoctor(String askDoctor) { this.askDoctor = askDoctor; }
    public String getAuthor() { return author; }
    public void setAuthor(String author) { this.author = author; }
    public String getDoctorReply() { return doctorReply; }
    public void setDoctorReply(String doctorReply) { this.doctorReply = doctorReply; }
    public String getDocName() { return docName; }
    public void setDocName(String docName) { this.docName = docName; }
    public String getHosName() { return hosName; }
    public void setHosName(String hosName) { this.hosName = hosName; }
    public String getReplyTime() { return replyTime; }
    public void setReplyTime(String replyTime) { this.replyTime = replyTime; }
    public String getImg() { return img; }
    public void setImg(String img) { this.img = img; }
    public int getDocId() { return docId; }
    public void setDocId(int docId) { this.docId = docId; }
    public boolean isopen() { return isopen; }
    public void setIsopen(boolean isopen) { this.isopen = isopen; }
}
