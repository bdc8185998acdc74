/*
 * Holds a list of list_show items together with the result fields it inherits from AbResult.
 */
package com.elterio.zhiai.model;

import com.ab.model.AbResult;

import java.util.List;

public class list_showresult extends AbResult {
    
    	private List<list_show> items;

		public List<list_show> getItems() {
			return items;
		}

		public void setItems(List<list_show> items) {
			this.items = items;
		}

	    
}
