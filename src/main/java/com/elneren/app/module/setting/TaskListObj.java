/*
 * Holds a quest-centre task group whose tasks arrive as JSON text in task_list and become
 * TaskInfoObj objects only when getTasksList first asks for them.
 */
package com.elneren.app.module.setting;

import android.text.TextUtils;

import com.elneren.app.util.AppUtils;

import java.util.ArrayList;

/**
 * One group of tasks in the quest centre: a title and the group's tasks.
 */
public class TaskListObj {
    private String title;
    private String task_list;

    private ArrayList<TaskInfoObj> tasksList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTask_list() {
        return task_list;
    }

    public void setTask_list(String task_list) {
        this.task_list = task_list;
    }

    public ArrayList<TaskInfoObj> getTasksList() {
        // Parses once and caches the list. It returns null while task_list is empty, and a later
        // setTask_list leaves the cached list unchanged.
        if (!TextUtils.isEmpty(task_list) && tasksList == null) {
            tasksList = (ArrayList<TaskInfoObj>) AppUtils.parseList(task_list, TaskInfoObj.class);
        }
        return tasksList;
    }
}
