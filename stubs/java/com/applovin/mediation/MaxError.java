// Stand-in for AppLovin MAX's MaxError: getCode() and getMessage().
package com.applovin.mediation;

public interface MaxError {
    int getCode();

    String getMessage();
}
