/*
 * Converts an android.graphics.Matrix to and from one database string column: the nine matrix
 * values are joined with commas on write and split and parsed back on read. Reading returns null
 * for any text that is empty, lacks a comma, does not split into exactly nine parts or holds a
 * part that is not a float.
 */
package app.apply.manager;

import android.graphics.Matrix;
import android.text.TextUtils;

import org.greenrobot.greendao.converter.PropertyConverter;

public class MatrixConverter implements PropertyConverter<Matrix, String> {

	public final String separator = ",";
	public final int valueCount = 9;
	
	@Override
	public Matrix convertToEntityProperty(String databaseValue) {
	    if (TextUtils.isEmpty(databaseValue) || !databaseValue.contains(separator)){
	        return null;
	    }

        String[] splitStrs = databaseValue.split(separator);
        if (splitStrs.length != valueCount){
            return null;
        }
        float[] values = new float[valueCount];
        try {
            for (int i = 0; i < values.length; i++){
                values[i] = Float.valueOf(splitStrs[i]);
            }
        } catch (NumberFormatException e){
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.setValues(values);
        return matrix;
	}

	@Override
	public String convertToDatabaseValue(Matrix entityProperty) {
		if (entityProperty == null){
			return "";
		}
		float[] values = new float[valueCount];
		entityProperty.getValues(values);
		StringBuffer buffer = new StringBuffer();
		// The last value is appended after the loop so the string has no trailing comma.
		for (int i = 0; i < values.length - 1; i++){
			buffer.append(values[i]).append(separator);
		}
		buffer.append(values[values.length - 1]);
		return buffer.toString();
	}
}
