// Stand-in for the host program's ReportLevel.
package com.ur.view.constants.errorcodes;

public enum ReportLevel {
    FAULT
}
