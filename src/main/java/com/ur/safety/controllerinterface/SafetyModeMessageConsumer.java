/*
 * Decodes a safety mode robot message into the given RobotMessage: error code, error argument,
 * safety mode, a typed extra value, and a trailing text whose length is what remains of the
 * message.
 */
package com.ur.safety.controllerinterface;

import com.ur.log.logentry.robotmessage.RobotConsumerUtil;
import com.ur.log.logentry.robotmessage.RobotMessage;
import com.ur.log.logentry.robotmessage.RobotMessageConsumer;
import com.ur.polyscope.controllerinterface.errorcode.ErrorCode;
import com.ur.view.constants.dev.SafetyMode;
import com.ur.view.constants.errorcodes.ReportDataType;

import java.io.DataInput;
import java.io.IOException;

public class SafetyModeMessageConsumer implements RobotMessageConsumer {

	/**
	 * Seventeen bytes are treated as fixed overhead, and the text length is messageLength minus
	 * this.
	 */
	private static final int BASE_MESSAGE_LENGTH = 4 + 4 + 1 + 4 + 4;
	
	@Override
	public boolean sendNotification() {
		return true;
	}

	@Override
	public int consume(DataInput stream, int messageLength, RobotMessage robotMessage) throws IOException {
		robotMessage.errorCode = ErrorCode.byId(stream.readInt());
		robotMessage.errorArgument = stream.readInt();
		robotMessage.safetyMode = SafetyMode.byId(stream.readByte());
		ReportDataType dataType = ReportDataType.byId(stream.readInt());
		robotMessage.extraData = RobotConsumerUtil.readValueFromStream(dataType, stream);
		robotMessage.message = readMessage(stream, messageLength);
		return messageLength;
	}
	
	private static String readMessage(DataInput input, int messageLength) throws IOException {
		// For example, a messageLength of 30 leaves 13 text bytes, and anything under 17 is
		// rejected.
		int len = messageLength - BASE_MESSAGE_LENGTH;
		if (len < 0) {
			throw new IOException("Invalid safety mode message length: " + messageLength);
		}
		byte[] data = new byte[len];
		input.readFully(data, 0, len);
		// Decoded with the platform default charset.
		return new String(data);
	}
}
