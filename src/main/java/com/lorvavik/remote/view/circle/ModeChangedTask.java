/*
 * Reports timed progress to a RemoteCircleView: it spins in the background for a fixed span (225
 * by default, or the given value) and publishes the elapsed fraction. Each fraction is forwarded
 * to setAlphaChange. If not cancelled, a final 1f is always published.
 */
package com.lorvavik.remote.view.circle;

import com.lorvavik.util.asynctask.MyAsyncTask;

public class ModeChangedTask extends MyAsyncTask<Void, Float, Void>{

	private RemoteCircleView rcv;
	/**
	 * Compared against elapsed System.currentTimeMillis differences, so the value is in
	 * milliseconds.
	 */
	private long seconds = 225;
	
	public ModeChangedTask(RemoteCircleView rcv) {
		super();
		this.rcv = rcv;
	}
	
	public ModeChangedTask(RemoteCircleView rcv, long millis) {
		super();
		this.seconds = millis;
		this.rcv = rcv;
	}

	@Override
	protected Void doInBackground(Void... params) {
		long timeStamp = System.currentTimeMillis();
		long diff = System.currentTimeMillis()-timeStamp;
		long ds = -1;
		int intD;
		while(diff < seconds && !isCancelled()){
			diff = System.currentTimeMillis()-timeStamp;
			// publish at most once every 25 ms
			intD = (int) (diff/25);
			// diff/25 changes once per 25 ms bucket, so with 225 ms roughly ten fractions are sent
			// (0, 0.11, 0.22, …). The last in-loop value can reach or slightly pass 1.
			if(ds != intD){
				ds = intD;
				publishProgress((float)diff/(float)(seconds));
			}
		}
		
		// Guarantees the receiver ends at exactly 1 after a full run; a cancelled run stops at its
		// last partial value.
		if(!isCancelled()){
			publishProgress(1f);
		}
		
		return null;
	}
	
	@Override
	protected void onProgressUpdate(Float... progress) {
		rcv.setAlphaChange(progress[0]);
	}

}
