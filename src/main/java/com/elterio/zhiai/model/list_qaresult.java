/*
 * Holds a list of list_qa items together with the result fields it inherits from AbResult.
 */
package com.elterio.zhiai.model;

import com.ab.model.AbResult;

import java.util.List;

public class list_qaresult extends AbResult {
    
    	private List<list_qa> items;

		public List<list_qa> getItems() {
			return items;
		}

		public void setItems(List<list_qa> items) {
			this.items = items;
		}

	    
}
