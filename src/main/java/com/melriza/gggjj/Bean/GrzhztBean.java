/*
 * Serializable holder for three strings, apprflagMSG, stepId and apprflagID, each with a plain
 * getter and setter; GrzhBean declares the same fields.
 */
package com.melriza.gggjj.Bean;

import java.io.Serializable;

public class GrzhztBean implements Serializable{
	private String apprflagMSG;
	private String stepId;
	private String apprflagID;
	public String getApprflagID() {
		return apprflagID;
	}
	public void setApprflagID(String apprflagID) {
		this.apprflagID = apprflagID;
	}
	public String getStepId() {
		return stepId;
	}
	public void setStepId(String stepId) {
		this.stepId = stepId;
	}
	public String getApprflagMSG() {
		return apprflagMSG;
	}
	public void setApprflagMSG(String apprflagMSG) {
		this.apprflagMSG = apprflagMSG;
	}
}
