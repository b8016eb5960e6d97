package com.lorvavik.server.connection;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads incoming bluetooth data into a buffer until closed.
 */
public class BluetoothReader implements Runnable{
    public static final boolean debug = true;
    private InputStream mInput;
    private StringBuffer input = new StringBuffer();
    private long lastRead = -1;
    private boolean running = true;

    public BluetoothReader(InputStream i) {
        mInput = i;
    }

    @Override
    public void run() {
        while (running) {
        	try {
        		
        		int size = 1024;
                byte[] buffer = new byte[size];
                int bytes = 0;
                input = new StringBuffer();
                
                while (running) {
                    while (true) {
                        bytes = mInput.read(buffer, 0, size);
                        if (bytes == -1) {
                            break;
                        }
                        lastRead = System.currentTimeMillis();
                        String newString = new String(buffer, 0, bytes);	
                        input.append(newString);
                    }
                    lastRead = System.currentTimeMillis();
                }
                
			} catch (IOException e) {
				running = false;
				 try {
	                    mInput.close();
	                } catch (Exception ioe) {
	                }
			}
           catch (Exception e) {
        	   e.printStackTrace();
           }
            
            try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
        }
        try {
            mInput.close();
        } catch (Exception ioe) {
        }
    }

    public boolean isReading() {
        return System.currentTimeMillis() - lastRead < 250;
    }

    @Override
    public String toString() {
        String output = input.toString();
        input = new StringBuffer();
        return output;
    }

    public boolean isRunning() {
        return running;
    }

    public void close() {
        running = false;
    }

    public void setLastRead() {
        lastRead = System.currentTimeMillis();
    }
}
