/*
 * A bottom-sheet dialog whose only constructor is protected.
 */
package com.priderex.duanhun.avroom.widget;

import android.support.design.widget.BottomSheetDialog;

public class RoomClockDialog extends BottomSheetDialog
{

	protected RoomClockDialog()
	{
		super(null);
	}
}
