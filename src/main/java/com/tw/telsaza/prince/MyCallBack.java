package com.tw.telsaza.prince;

// callback invoked when a task is done
    public interface MyCallBack {
        /**
         * Takes no arguments, so any result must reach the caller another way.
         */
        void done();
    }
