package com.jalsalio.androidweb.Modal;

import java.util.List;

/**
 * The curriculum items of one folder: response is "1" on success, and each item of list has its
 * id in first and its name in second.
 */
public class CurriculumListModel {
    private String response;
    private List<AppService.ListArray> list;

    public String getResponse() {
        return response;
    }

    public List<AppService.ListArray> getList() {
        return list;
    }
}
