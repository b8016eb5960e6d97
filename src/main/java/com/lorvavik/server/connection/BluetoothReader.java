/*
 * Runs a background loop that appends everything read from one input stream to a shared buffer and
 * stamps lastRead on each chunk. A writer can then poll isReading to detect a quiet line and drain
 * the buffer with toString. The loop stops on end of stream, an IOException or close(), and then
 * closes the stream.
 */
package com.lorvavik.server.connection;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Reads incoming bluetooth data into a buffer until closed.
 */
public class BluetoothReader implements Runnable{
    public static final boolean debug = true;
    private InputStream mInput;
    private final StringBuffer input = new StringBuffer();
    /**
     * The value -1 keeps isReading false until the first read or setLastRead.
     */
    private volatile long lastRead = -1;
    private volatile boolean running = true;

    public BluetoothReader(InputStream i) {
        mInput = i;
    }

    @Override
    public void run() {
        InputStreamReader reader = new InputStreamReader(mInput);
        while (running) {
        	try {
        		
        		int size = 1024;
                char[] buffer = new char[size];
                int charsRead = 0;
                // Clears the buffer each time the outer loop restarts, for example after a non-I/O
                // exception and the one-second pause.
                input.setLength(0);
                
                while (running) {
                    // Leaves only on end of stream. Because read blocks, close() takes effect only
                    // after the next read returns.
                    while (true) {
                        charsRead = reader.read(buffer, 0, size);
                        if (charsRead == -1) {
                            running = false;
                            break;
                        }
                        lastRead = System.currentTimeMillis();
                        input.append(buffer, 0, charsRead);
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
        // True within 250 ms of the last chunk or of setLastRead.
        return System.currentTimeMillis() - lastRead < 250;
    }

    @Override
    public String toString() {
        String output;
        synchronized (input) {
            output = input.toString();
            input.setLength(0);
        }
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
