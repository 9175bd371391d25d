package com.dranelia.tools;

/**
 * index only grows; read returns the slot add will fill next.
 */
class CycleQueue {
	private static String TAG = "CycleQueue";

	Object[] list;
	int Size, index;

	CycleQueue(int size) {
		list = new Object[size];
		Size = size;
		index = 0;
	}

	void add(Object save) {
		list[index] = save;
		index++;
	}

	Object read() {
		return list[index];
	}

	void clean() {
		list = null;
		System.gc();
	}
};
