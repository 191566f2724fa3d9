package com.jalsalio.androidweb.Modal;

// Answer type of a RetrofitInterface call that no screen makes yet.
public class ParentsProfileListModel {
}
