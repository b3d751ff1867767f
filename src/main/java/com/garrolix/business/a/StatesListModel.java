/*
 * Plain holder pairing a state id with its name; both strings are stored and returned as set, with
 * no checks.
 */
package com.garrolix.business.a;

public class StatesListModel {

    private String mStateId;
    private String mStateName;

    public String getStateId() {
        return mStateId;
    }

    public void setStateId(String stateId) {
        mStateId = stateId;
    }

    public String getStateName() {
        return mStateName;
    }

    public void setStateName(String stateName) {
        mStateName = stateName;
    }
}
