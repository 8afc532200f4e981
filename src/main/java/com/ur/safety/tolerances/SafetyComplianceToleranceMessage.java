/*
 * Reads one safety compliance tolerance message from a DataInput into a SafetyComplianceTolerances
 * and returns the number of bytes it read. DataInput has no field markers, so the reads must
 * follow the order below: four doubles, six joint speed doubles, six joint position doubles
 * followed by six revolution ints, then three tool doubles. That comes to 32 + 48 + 72 + 24 = 176
 * bytes.
 */
package com.ur.safety.tolerances;

import java.io.DataInput;
import java.io.IOException;

public class SafetyComplianceToleranceMessage {
	/**
	 * Folds whole revolutions into the angle: revolution 1 with position 0.5 gives 2π + 0.5 ≈
	 * 6.783. The loop is bounded by the controller array length, so the other two arrays need at
	 * least that many entries.
	 */
	private static void convertJointPositionDataFromController(double[] jointPositionsGui, double[] jointPositionsController, int[] jointRevolutionsController) {
		for(int i=0;i<jointPositionsController.length;i++) {
			jointPositionsGui[i] = jointRevolutionsController[i]*2.0*Math.PI + jointPositionsController[i];
		}
	}

	public static int parseMessage(final SafetyComplianceTolerances			st,
								    final DataInput							ds
									) throws IOException {
		int messageOffset = 0;
	
		st.setSpeedTolerance(ds.readDouble());
		st.setForceTolerance(ds.readDouble());
		st.setPowerTolerance(ds.readDouble());
		st.setMomentumTolerance(ds.readDouble());
		messageOffset += 4 * 8;

		double[] jointSpeed = new double[6];
		parseDoubleArray(ds, jointSpeed);
		st.setJointSpeedTolerance(jointSpeed);
		messageOffset += 6 * 8;

		double[] jointPositionsController = new double[6];
		int[] jointRevolutionsController = new int[6];
		// All six position doubles are read before the six revolution ints, matching the order of
		// the stream.
		parseDoubleArray(ds, jointPositionsController);
		parseIntArray(ds, jointRevolutionsController);
		double[] jointPosition = new double[6];
		convertJointPositionDataFromController(jointPosition,  jointPositionsController, jointRevolutionsController);		
		st.setJointPositionTolerance(jointPosition);
		messageOffset += 6 * (8 + 4);

		st.setToolOrientationTolerance(ds.readDouble());
		st.setToolPositionTolerance(ds.readDouble());
		st.setTriggerToolPositionTolerance(ds.readDouble());
		messageOffset += 3 * 8;
		
		return messageOffset;
	}
	
	/**
	 * Always reads exactly six values whatever the array length, so the array must have at least
	 * six slots.
	 */
	private static void parseIntArray(final DataInput ds, int[] intArrayJoint) throws IOException {
		for(int i = 0; i < 6; i++) {
			intArrayJoint[i] = ds.readInt();
		}
	}

	private static void parseDoubleArray(final DataInput ds, double[] doubleArrayJoint) throws IOException {
		for(int i = 0; i < 6; i++) {
			doubleArrayJoint[i] = ds.readDouble();
		}
	}	
}
