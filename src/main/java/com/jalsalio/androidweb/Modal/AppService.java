package com.jalsalio.androidweb.Modal;

import java.util.List;

/**
 * The server's answer, filled by Gson: response is "1" on success, strResult holds a message or a
 * value, and listArray / strlist hold rows whose columns are named first .. nineth.
 */
public class AppService {
    private String response;
    private String strResult;
    private List<ListArray> listArray;
    private List<ListArray> strlist;

    public String getResponse() {
        return response;
    }

    public String getStrResult() {
        return strResult;
    }

    public List<ListArray> getListArray() {
        return listArray;
    }

    public List<ListArray> getStrlist() {
        return strlist;
    }

    public static class ListArray {
        private String first, second, third, fourth, fifth, sixth, seventh, eighth, nineth;

        public String getFirst() {
            return first;
        }

        public String getSecond() {
            return second;
        }

        public String getThird() {
            return third;
        }

        public String getFourth() {
            return fourth;
        }

        public String getFifth() {
            return fifth;
        }

        public String getSixth() {
            return sixth;
        }

        public String getSeventh() {
            return seventh;
        }

        public String getEighth() {
            return eighth;
        }

        public String getNineth() {
            return nineth;
        }
    }
}
