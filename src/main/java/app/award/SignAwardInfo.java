/*
 * Plain holder for one sign-in award, with a type string, an integer value and extra text;
 * SignResultCallback reads the type and value to fill the award rows.
 */
package app.award;

public class SignAwardInfo {

	public String awardType;
	public String extraInfo;
	public int awardValue;

	public String getAwardType() {
		return awardType;
	}

	public int getAwardValue() {
		return awardValue;
	}

	public void setAwardType(String awardType) {
		this.awardType = awardType;
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}

	public void setAwardValue(int awardValue) {
		this.awardValue = awardValue;
	}

}
