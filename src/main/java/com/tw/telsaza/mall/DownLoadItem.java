/*
 * Keeps a set of URI strings in memory: put adds one (duplicates collapse), get reports
 * membership, remove reports whether it was present.
 */
package com.tw.telsaza.mall;

import java.util.HashSet;

public class DownLoadItem {
	
	protected HashSet<String> cache = new HashSet<String>();
	
    public void put(String uri){
    	 cache.add(uri);
    }

    public boolean get(String uri){
	    if(cache.contains(uri))
	        return true;
	    else
	        return false;
    }
    
    public void clear(){
    	cache.clear();
    }
    
    public boolean remove(String uri){
    	return (cache.remove(uri));
    }
	
}
