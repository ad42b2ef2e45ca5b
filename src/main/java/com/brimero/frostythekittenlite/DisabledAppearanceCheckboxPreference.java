package com.brimero.frostythekittenlite;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A check box that can look disabled while it stays enabled, so a locked item still takes clicks
 * (its click listener explains how to unlock it) but does not toggle.
 */
public class DisabledAppearanceCheckboxPreference extends CheckBoxPreference {

	private boolean mEnabledAppearance = true;

	public DisabledAppearanceCheckboxPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setEnabledAppearance(boolean enabled) {
		mEnabledAppearance = enabled;
		notifyChanged();
	}

	@Override
	protected void onClick() {
		// A locked item keeps its value.
		if (mEnabledAppearance) {
			super.onClick();
		}
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		setEnabledStateOnViews(view, mEnabledAppearance && isEnabled());
	}

	private void setEnabledStateOnViews(View v, boolean enabled) {
		v.setEnabled(enabled);
		if (v instanceof ViewGroup) {
			final ViewGroup vg = (ViewGroup) v;
			for (int i = vg.getChildCount() - 1; i >= 0; i--) {
				setEnabledStateOnViews(vg.getChildAt(i), enabled);
			}
		}
	}
}
