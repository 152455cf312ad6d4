/*
 * Models one daily task and builds its display strings. The task type picks a formatted resource
 * string that is filled with the target and finished counts. The award amount becomes a coin-plus
 * label. Counts are kept as strings, and setting the finished count can mark the task complete.
 */
package com.lanberix.huabar.new_version.model;

import app.util.UiUtils;

import com.lanberix.huabar.R;

public class DailyTask {
    public String taskType;
    public String taskContent = "";
    public String awardContent = "";
    /**
     * Both counts stay strings: setFinishedNum compares them as text, and only getFinishedNum
     * parses them.
     */
    public String taskNum = "0";
    public String finishedNum = "0";
    public int taskStatus = 0;
    public String msg;

    public void setMsg(String msg){
        this.msg = msg;
    }

    public String getMsg(){
        return msg;
    }

    public String getAwardContent() {
        return awardContent;
    }

    public int getFinishedNum() {
        // Throws NumberFormatException if the stored text is not a whole number, e.g. "" or "1.5".
        return Integer.parseInt(finishedNum);
    }

    public int getTaskStatus() {
        return taskStatus;
    }

    public String getTaskContent() {
        // The type name is first mapped to an index. An unknown name leaves -1, no case matches,
        // and the previously stored taskContent, initially "", is returned. taskType must be set
        // beforehand, because switching on a null string throws NullPointerException.
        int taskTypeResid = -1;
        switch (taskType){
            case "post":
                taskTypeResid = 0;
                break;
            case "note":
                taskTypeResid = 1;
                break;
            case "video":
                taskTypeResid = 2;
                break;
            case "praise":
                taskTypeResid = 3;
                break;
            case "share":
                taskTypeResid = 4;
                break;
        }

        switch (taskTypeResid){
            case 0:
                taskContent = UiUtils.getFormattedString(R.string.daily_task_post, taskNum, finishedNum, taskNum);
                break;
            case 1:
                taskContent = UiUtils.getFormattedString(R.string.daily_task_note, taskNum, finishedNum, taskNum);
                break;
            case 2:
                // The video string takes an extra argument from R.string._watch_ between the
                // target and the counts, while the share string takes only the finished count and
                // the target.
                taskContent = UiUtils.getFormattedString(R.string.daily_task_video, taskNum, UiUtils.getString2(R.string._watch_), finishedNum, taskNum);
                break;
            case 3:
                taskContent = UiUtils.getFormattedString(R.string.daily_task_vote, taskNum, finishedNum, taskNum);
                break;
            case 4:
                taskContent = UiUtils.getFormattedString(R.string.daily_task_share, finishedNum, taskNum);
                break;
        }
        return taskContent;
    }

    public void setAwardAmount(String amount) {
        awardContent = UiUtils.getFormattedString(R.string.coin_plus, amount);
    }

    public void setFinishedNum(String finishedNum) {
        this.finishedNum = finishedNum;
        // Completion is a text comparison: taskNum "3" with finishedNum "3" sets status 1, but
        // "03" would not; a status already at 1 is never reset to 0 here.
        if(taskStatus != 1 && taskNum.equals(finishedNum))
            taskStatus = 1;
    }

    public void setTaskNum(String taskNum) {
        this.taskNum = taskNum;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }

    public void setTaskType(String taskName) {
        this.taskType = taskName;
    }

    public String getTaskType(){
        return taskType;
    }
}
