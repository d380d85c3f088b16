/*
 * Holds a fill_invitation string, a LevelInfoObj and a raw task_list string, and turns task_list
 * into TaskListObj items on demand.
 */
package com.elneren.app.module.setting;

import android.text.TextUtils;

import com.elneren.app.bean.account.LevelInfoObj;
import com.elneren.app.util.AppUtils;

import java.util.ArrayList;

/**
 * 用户任务与等级的信息
 *
 */
public class TaskAndLevelInfoObj {
    private String fill_invitation;
    private LevelInfoObj level_info;
    private String task_list;

    /**
     * Parsed cache of task_list. It stays null until getTasksList parses a non-empty task_list.
     */
    private ArrayList<TaskListObj> tasksList;

    public String getFill_invitation() {
        return fill_invitation;
    }

    public void setFill_invitation(String fill_invitation) {
        this.fill_invitation = fill_invitation;
    }

    public LevelInfoObj getLevel_info() {
        return level_info;
    }

    public void setLevel_info(LevelInfoObj level_info) {
        this.level_info = level_info;
    }

    public String getTask_list() {
        return task_list;
    }

    public void setTask_list(String task_list) {
        this.task_list = task_list;
    }



    public ArrayList<TaskListObj> getTasksList() {
        // Parses only while the cache is null and task_list is non-empty, so later calls return
        // the same list. Calling setTask_list after a parse does not re-parse. With an empty
        // task_list and no earlier parse, this returns null.
        if(!TextUtils.isEmpty(task_list)&&tasksList==null){
            tasksList = (ArrayList<TaskListObj>) AppUtils.parseList(task_list, TaskListObj.class);
        }
        return tasksList;
    }
}
