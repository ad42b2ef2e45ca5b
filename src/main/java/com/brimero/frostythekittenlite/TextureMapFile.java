/*
 * Reads an asset text file of texture regions into a list of Map records, each holding X, Y, Width
 * and Height. For each line, the text from two characters past the first '=' is split on spaces
 * into integers. Every four values in a row fill one Map. The value counter persists across lines
 * and calls, so one record can span lines. GetSize and GetValue index the result.
 */
package com.brimero.frostythekittenlite;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class TextureMapFile {

	private ArrayList<Map> mMapList;
	private int NextValue = 0;
	private int mValueIndex = 0;
	private int mTextureIndex = 0;

	public TextureMapFile() {
		mMapList = new ArrayList<Map>();
	}

	public void ReadFile(Context pContext, String pFileName) {

		BufferedReader in = null;

		try {
			String tempString = " ";
			in = new BufferedReader(new InputStreamReader(pContext.getAssets().open(pFileName), "UTF-8"));
			String line;
			while ((line = in.readLine()) != null) {
				// The added space ends the last value on the line, so it gets parsed too.
				line = line + tempString;
				for (int i = 0; i < line.length(); i++) {
					if (line.charAt(i) == '=') {
						// Example: "a = 10 20 64 32" starts scanning at '1' and yields one Map of
						// 10, 20, 64, 32; lines with no '=' are skipped.
						ScanValues(i + 2, line.length(), line);
						// Only the first '=' on a line counts.
						break;
					}
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void ScanValues(int pCharStartValue, int pEndValue, String pString) {
		int startPos = pCharStartValue;

		for (int i = pCharStartValue; i < pEndValue; i++) {
			if (pString.charAt(i) == ' ') {

				if (mValueIndex == 0) {
					// A new Map starts only when the counter is back at 0.
					mMapList.add(new Map());
				}

				Map map = mMapList.get(mMapList.size() - 1);

				// An empty token, as between two spaces, makes parseInt throw
				// NumberFormatException, which ReadFile does not catch.
				map.AddValue(mValueIndex, Integer.parseInt((String) pString.subSequence(startPos, i)));

				mValueIndex++;

				// After the fourth value the counter wraps, so the next value opens a new Map.
				if (mValueIndex > 3) {
					mValueIndex = 0;
				}
				startPos = i + 1;
			}
		}

	}

	public int GetSize() {
		return mMapList.size();
	}

	public Map GetValue(int pIndex) {
		return mMapList.get(pIndex);
	}

	public void Clear() {
		mMapList.clear();
	}

	public class Map {
		int X = 0;
		int Y = 0;
		int Width = 0;
		int Height = 0;

		/**
		 * Index 0 to 3 sets X, Y, Width or Height; any other index is ignored.
		 */
		public void AddValue(int pIndex, int pValue) {
			if (pIndex == 0) {
				X = pValue;
			}
			if (pIndex == 1) {
				Y = pValue;
			}
			if (pIndex == 2) {
				Width = pValue;
			}
			if (pIndex == 3) {
				Height = pValue;
			}
		}
	}

}
