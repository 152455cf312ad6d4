/*
 * Pairs a country name with an area code string, both filled by the constructor.
 */
package com.lanberix.huabar.new_version.model;

public class AreaCode {
	public String countryName;
	public String areaCode;
	public AreaCode(String countryName,String areaCode){
		this.countryName = countryName;
		this.areaCode = areaCode;
	}
}
