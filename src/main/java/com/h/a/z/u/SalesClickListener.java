/*
 * Dialog click handler that shows a toast, then passes its id as text to the sales-click callback
 * set on the given IvyCloud, if one is set.
 */
package com.h.a.z.u;

import android.content.DialogInterface;

import com.h.a.z.u.u.CommonUtil;

class SalesClickListener implements android.content.DialogInterface.OnClickListener {
	final IvyCloud outer;
    private final int id;
    
    SalesClickListener(IvyCloud outer, int id) {
        this.outer = outer;
        this.id = id;
    }
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		CommonUtil.Toast("On sales click.");
    	if (outer.getOnSalesClick() != null) {
		    outer.getOnSalesClick().callback(id + "");
    	}
	}
}
