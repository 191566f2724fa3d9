/*
 * Holds one test record for a school and student, with two expiry date strings carried alongside.
 * Equality, hashing and the string form use only the test id, school id and student id, so the
 * dates never affect matching in hash-based collections.
 */
package com.jalsalio.androidweb.Modal;

public class Contact {
    /**
     * Date fields are plain strings with no parsing; testExpireDate is set only through its
     * setter.
     */
    String testId, testExpireDate, testExpireDateAfterStart;
    int schoolid, studentid;

    public String getTestId() {
        return testId;
    }

    public void setTestId(String testId) {
        this.testId = testId;
    }

    public String getTestExpireDate() {
        return testExpireDate;
    }

    public void setTestExpireDate(String testExpireDate) {
        this.testExpireDate = testExpireDate;
    }

    public String getTestExpireDateAfterStart() {
        return testExpireDateAfterStart;
    }

    public void setTestExpireDateAfterStart(String testExpireDateAfterStart) {
        this.testExpireDateAfterStart = testExpireDateAfterStart;
    }

    public Contact(String testId, String testExpireDateAfterStart, int schoolid, int studentid) {
        this.testId = testId;
        this.testExpireDateAfterStart = testExpireDateAfterStart;
        this.schoolid = schoolid;
        this.studentid = studentid;
    }

    /**
     * Both expiry dates stay null with this constructor.
     */
    public Contact(String testId, int schoolid, int studentid) {
        this.testId = testId;
        this.schoolid = schoolid;
        this.studentid = studentid;
    }

    @Override
    public String toString() {
        // For test id "T1", school 3 and student 7 this gives "T1:3:7".
        return  testId + ":" + schoolid + ":" + studentid;
    }

    @Override
    public int hashCode() {
        // Example with school 3, student 7 and null test id: 31+3=34, 31*34+7=1061,
        // 31*1061+0=32891.
        final int prime = 31;
        int result = 1;
        result = prime * result + schoolid;
        result = prime  *result + studentid;
        result = prime * result
                + ((testId == null)?0:testId.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if(this == obj)
            return true;
        if(obj == null)
            return false;
        if(getClass() != obj.getClass())
            return false;
        Contact others = (Contact) obj;
        if(schoolid != others.schoolid)
            return false;
        if(studentid != others.studentid)
            return false;
        // Two null test ids count as equal, matching hashCode's use of 0 for null.
        if(testId == null) {
            if(others.testId != null)
                return false;
        } else if(!testId.equals(others.testId))
            return false;
        return true;
    }
}
