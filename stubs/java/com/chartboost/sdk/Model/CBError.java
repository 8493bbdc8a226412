/*
 * Stand-in for the Chartboost SDK's CBError (an ad service, not rebuilt here): the errors that the
 * stand-in reports.
 */
package com.chartboost.sdk.Model;

public class CBError
{
    public enum CBImpressionError
    {
        SESSION_NOT_STARTED
    }
}
