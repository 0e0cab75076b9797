/*
 * Holds operationComment, an int operationWealth and operationTime kept as a string, each with a
 * getter and setter; the time text is never parsed here.
 */
package jksb.com.jiankangshibao.bean;

public class JifenBean {
    private String operationComment;
    /**
     * A plain int, so negative values are stored as given.
     */
    private int operationWealth;
    private String operationTime;

    public String getOperationComment() { return operationComment; }
    public void setOperationComment(String operationComment) { this.operationComment = operationComment; }
    public int getOperationWealth() { return operationWealth; }
    public void setOperationWealth(int operationWealth) { this.operationWealth = operationWealth; }
    public String getOperationTime() { return operationTime; }
    public void setOperationTime(String operationTime) { this.operationTime = operationTime; }
}
