/*
 * Formats chart values to a fixed number of decimals. For example, digits 2 builds the pattern
 * "##0.00", so 3.14159 prints as "3.14".
 */
package com.elneren.app.module.me;

import com.github.mikephil.charting.utils.ValueFormatter;

import java.text.DecimalFormat;

public class FloatValueFormatter implements ValueFormatter {

	private DecimalFormat mFormat;

	public FloatValueFormatter(int digits) {
		StringBuffer b = new StringBuffer();
		// With zero or negative digits the loop never runs, so the pattern is "##0" and values
		// print as whole numbers.
		for (int i = 0; i < digits; i++) {
			if (i == 0)
				b.append(".");
			b.append("0");
		}
		mFormat = new DecimalFormat("##0" + b.toString());
	}

	@Override
	public String getFormattedValue(float value) {
		return mFormat.format(value);
	}
}
