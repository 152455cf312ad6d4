/*
 * Moves int arrays between two file formats: one text line of "|"-separated numbers, read by
 * readIntArrayLine through parseIntArray, and consecutive 4-byte groups converted by AppHelper,
 * read by readBinaryInts, readHeaderValues and readIntsFromStream and written by writeIntArray.
 * copyIntArrayFile turns a text file into the binary form, and copyToTempFile appends a binary
 * file's ints, joined as text, to a file in a temp folder. readBinaryInts and readIntsFromStream
 * grow their arrays in steps of 25600 ints. I/O exceptions are caught and printed, so the readers
 * return an empty array, zeros or null instead of throwing.
 */
package app.util2;

import android.util.Log;

import app.brush.BitmapCache;
import app.brush.PaintBuffers;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;

public class IntArrayFileUtil {

	/**
	 * A blank source path does nothing; otherwise destPath is overwritten with the binary form of
	 * the ints on the source's first line.
	 */
	public static void copyIntArrayFile(String sourcePath,String destPath) {
		if (!AppHelper.isBlank(sourcePath)) {
			int[] data = readIntArrayLine(sourcePath);
			writeIntArray(destPath,data);
		}
	}

	public static int[] parseIntArray(String readIntLine) {
		int[] pDUArray = null;
		try {
			// split takes a regex, so the bar is escaped; "3|x|5" gives {3, 0, 5}, since a token
			// that fails to parse keeps 0 in its slot while the rest still parse.
			String[] pDUas = readIntLine.split("\\|");
			pDUArray = new int[pDUas.length];
			for (int i = 0; i < pDUas.length; i++) {
				String pDUStr = pDUas[i];
				try {
					int pdu = Integer.valueOf(pDUStr);
					pDUArray[i] = pdu;
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		} catch (OutOfMemoryError e) {
			Log.i("PGUtil", "--------OutOfMemoryError--------");
			e.printStackTrace();
			return null;
		} finally {
			System.gc();
		}
		return pDUArray;
	}

	public static int[] readBinaryInts(String fileName) {
		BufferedInputStream in = null;
		int count = 10*2560;
		int[] result = new int[count];
		int sum = 0;
		byte[] temp = new byte[4];
		File intsFile = new File(fileName);
		// A missing file is created empty, so the read below finds no data and an empty array is
		// returned.
		if(!intsFile.exists()) {
			try {
			intsFile.createNewFile();
			}catch(IOException e) {
			e.printStackTrace();
		}
		}
		try {
			in = new BufferedInputStream(new FileInputStream(intsFile));
			while (in.read(temp) != -1) {
			int i = AppHelper.bytesToInt(temp);
			// Grows when fewer than 500 slots are free, to the next multiple of 25600 above sum:
			// at sum 25101 with length 25600, ceil(25101 / 25600) is 1, so the new length is 2 *
			// 25600 = 51200.
			if(result.length-sum < 500) {
				double w1 = (sum *1.0)/(2560*10);
				int w2 = (int)Math.ceil(w1);
				int temrResult[] = new int[(w2+1)*2560*10];
				System.arraycopy(result,0,temrResult,0,sum);	
				result = temrResult;				
					temrResult=null;
				System.gc();
		}
		result[sum] = i;
			sum++;
		}

		int[] resultClone= new int[sum];
		System.arraycopy(result,0,resultClone,0,sum);
		return resultClone;
		}catch (FileNotFoundException e) {
			e.printStackTrace();
		}catch (IOException e) {
			e.printStackTrace();
		}finally{
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return null;
	}

	/**
	 * Returns the two ints that follow the first 600000 met while scanning at most 100 ints, the
	 * pair StrokeManager.parseStrokes reads as recorded canvas width and height: ints 7, 600000,
	 * 720, 1280 give {720, 1280}. A blank name, a missing file or no marker gives {0, 0}.
	 */
	public static int[] readHeaderValues(String fileName) {
		int[] headerValues = new int[2];
		if (AppHelper.isBlank(fileName)) {
			return headerValues;
		}
		BufferedInputStream in = null;
		File intsFile = new File(fileName);
		int sum = 0;
		int maxHeaderValueIndex = 100;
		int pixelSizeIndex = 0;
		byte[] temp = new byte[4];
		try {
			in = new BufferedInputStream(new FileInputStream(intsFile));
			while (in.read(temp) != -1 && sum < maxHeaderValueIndex) {
				int i = AppHelper.bytesToInt(temp);
				if (pixelSizeIndex == 2) {
					headerValues[1] = i;
					break;
				}

				if (pixelSizeIndex == 1) {
					headerValues[0] = i;
					pixelSizeIndex = 2;
				}

				if (i == 600000) {
					pixelSizeIndex = 1;
				}
				sum++;
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return headerValues;
	}

	/**
	 * Appends the ints of a binary file, joined by AppHelper.joinIntArray, to a same-named file
	 * under the huaba/common/.tempfile folder of the disk cache path and returns that path, or ""
	 * for a blank path. An unreadable source still yields a file holding the joined empty array,
	 * and an existing temp file is added to, not replaced.
	 */
	public static String copyToTempFile(String filePath) {
		if (!AppHelper.isBlank(filePath)) {
			int[] undoIntArray = IntArrayFileUtil.readBinaryInts(filePath);
			if (undoIntArray == null) {
				undoIntArray = new int[0];
			}
			String fileName = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length());
			String tempFileDir = BitmapCache.getInstance().getDiskPath() + "/huaba/common/.tempfile/";
			TempFileManager.getInstance().createDir(tempFileDir);
			String tempFile = tempFileDir + fileName;
			IntArrayFileUtil.appendToFile(tempFileDir, fileName, AppHelper.joinIntArray(undoIntArray, undoIntArray.length));
			return tempFile;
		}
		return "";
	}


	/**
	 * The ints of a text draft (one "|"-separated line), as readIntArrayLine reads them.
	 */
	public static int[] readIntArray(String fileName) {
		return readIntArrayLine(fileName);
	}

	/**
	 * Replaces fileDir + fileName with the text; the folder is created when missing.
	 */
	public static void writeTextFile(String fileDir, String fileName, String content) {
		File dir = new File(fileDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(dir, fileName);
		// Needed because appendToFile always appends; without it the new text would follow the old
		// content.
		if (file.exists()) {
			file.delete();
		}
		appendToFile(fileDir, fileName, content);
	}

	//perhaps occur OutOfMemoryError
	public static int[] readIntArrayLine(String fileName) {
		int[] intArray = new int[0];
		File file = new File(fileName);
		if (!file.exists()) {
			return intArray;
		}
		FileReader fileReader = null;
		BufferedReader bufferedReader = null;
		try {
			fileReader = new FileReader(file);
			bufferedReader = new BufferedReader(fileReader);
			String readIntLine = bufferedReader.readLine();
			if (readIntLine != null) {
				intArray = parseIntArray(readIntLine);
				return intArray;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			System.gc();
		} finally {
			try {
				if (fileReader != null) {
					fileReader.close();
				}
				if (bufferedReader != null) {
					bufferedReader.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			System.gc();
		}
		return intArray;
	}

	public static void writeIntArray(String fileName,int[] intArray) {
		try {
			File file = new File(fileName);
			if (!file.exists()) {
				file.createNewFile();
			}
			BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(file, false));
			try {
				for (int i : intArray) {
					out.write(AppHelper.intToBytes(i));
				}
				out.flush();
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The bytes come from getBytes() in the platform default charset; any failure is printed and
	 * the write is lost.
	 */
	public static void appendToFile(String fileDir,String fileName, String content) {
		BufferedOutputStream out = null;
		try {
			File file = TempFileManager.getInstance().getFile(fileDir, fileName);
			out = new BufferedOutputStream(new FileOutputStream(file, true));
			out.write(content.getBytes());
			out.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != out) {
				try {
					out.close();
				} catch (Exception e) {
				}
			}
		}
	}

	public static int countIntsInFile(String filePath) {

		File file = new File(filePath);
		InputStream in = null;
		int sum = 0;
		try {
			in = new BufferedInputStream( new FileInputStream(file));
			sum = readIntsFromStream(in);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		Log.i("PGUtil", "------------getIntArray-----------cDUSize:" + sum);
		return sum;
	}

	/**
	 * Fills the shared PaintBuffers.pixelBuffer from index 0, growing it by the same rule as
	 * readBinaryInts, and returns the count read. The buffer must be non-null beforehand since its
	 * length is read, and entries past the count hold old data or zeros. An IOException stops
	 * reading and the count so far is returned.
	 */
	public static int readIntsFromStream(InputStream in) {
		byte[] temp = new byte[4];
		int sum = 0;
		int i;
		try {
			while ((in.read(temp)) != -1 ) {
				i = AppHelper.bytesToInt(temp);
				if(PaintBuffers.pixelBuffer.length-sum < 500){
					double w1 = (sum *1.0)/(2560*10);
					int w2 = (int)Math.ceil(w1); 
					int[] temrResult = new int[(w2+1)*2560*10];	
					System.arraycopy(PaintBuffers.pixelBuffer,0,temrResult,0,sum);	
					PaintBuffers.pixelBuffer = temrResult;
					temrResult=null;
					System.gc();
				}
				PaintBuffers.pixelBuffer[sum] = i;
				sum++;
			}
		}catch (IOException e) {
			e.printStackTrace();
		}
		return sum;
	}

}
