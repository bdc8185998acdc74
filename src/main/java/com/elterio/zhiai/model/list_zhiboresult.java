/*
 * Wraps a list of list_zhibo items; unlike the other result wrappers here, it does not extend
 * AbResult.
 */
package com.elterio.zhiai.model;

import java.util.List;

public class list_zhiboresult {
    
    	private List<list_zhibo> items;

		public List<list_zhibo> getItems() {
			return items;
		}

		public void setItems(List<list_zhibo> items) {
			this.items = items;
		}

	    
}
