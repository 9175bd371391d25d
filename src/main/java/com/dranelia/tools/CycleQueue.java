package com.dranelia.tools;

/**
 * index wraps at the end; read returns the slot add will fill next, the oldest item once full.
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
		index = (index + 1) % Size;
	}

	Object read() {
		return list[index];
	}

	void clean() {
		list = null;
		System.gc();
	}
};
