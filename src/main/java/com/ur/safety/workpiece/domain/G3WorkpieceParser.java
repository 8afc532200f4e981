/*
 * Parser for the older setup format that reads no bytes and reports itself inactive, leaving the
 * inherited result unassigned.
 */
package com.ur.safety.workpiece.domain;

import com.ur.safety.checksum.ChecksumVersion;

import java.io.DataInput;
import java.io.IOException;

public class G3WorkpieceParser extends WorkpieceParser {

    @Override
    public void parse(DataInput stream, ChecksumVersion checksumVersion) throws IOException {
    	//do nothing
    }

    @Override
    public boolean isActive() {
    	return false;
    }
    
}
