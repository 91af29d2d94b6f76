// Stand-in for the Taiwan Mobile game cash SDK (com.twm.pt.gamecashflow.model.Result).
package com.twm.pt.gamecashflow.model;

public enum Result {
    PAY_SUCCESS, PAY_CANCEL, PAY_FAIL
}
