package unnamed;

import java.util.Iterator;
import java.util.LinkedList;

/** 
 * this is the loop which polls all active timers
 */
class TimerLoop implements Runnable{
	/** run method which VM starts thread */
	public void run(){
		while(PeriodicTimer.isSchedulerRunning()){
			synchronized(PeriodicTimer.getLock()){
				try{					
					// wait here while there are no active or pending timers
					while(SceneManager.initialized && 
							PeriodicTimer.getActiveTimers().size() == 0 &&
							PeriodicTimer.getPendingStart().size() == 0){
						PeriodicTimer.getLock().wait();
					}
				}
				catch(InterruptedException ie){					
					// interrupted, continue polling
				}
		
				if(PeriodicTimer.getTimerCount() > 0){
					PeriodicTimer.setLastRealTime(System.currentTimeMillis());
				}
				
				if(PeriodicTimer.getMediaCount() > 0){
					long time = PeriodicTimer.getMediaClock().getMediaTime();
					
					// only take positive media times
					if(time > 0){
						PeriodicTimer.setLastMediaTime(time);
					}
				}
			} 

			// tick all active timers
			for(PeriodicTimer timer : (LinkedList<PeriodicTimer>)PeriodicTimer.getActiveTimers()){
				if(PeriodicTimer.isMediaSynced(timer)){
					// see if this timer is elapsed
					if(!PeriodicTimer.tickTimer(timer, PeriodicTimer.getLastMediaTime())){
						// timer is done
						if(!PeriodicTimer.getPendingStop().contains(timer)){
							PeriodicTimer.setRunning(timer, false);
							PeriodicTimer.getPendingStop().add(timer);
						}
					}
				} 
				else{
					if(!PeriodicTimer.tickTimer(timer, PeriodicTimer.getLastRealTime())){
						// timer is done
						if(!PeriodicTimer.getPendingStop().contains(timer)){
							PeriodicTimer.setRunning(timer, false);
							PeriodicTimer.getPendingStop().add(timer);
						}
					}					
				}
			}

			// clean up stopped and started timers each run through the loop
			synchronized(PeriodicTimer.getLock()){
				Iterator iter = PeriodicTimer.getPendingStop().iterator();
				PeriodicTimer timer;
			
				while(iter.hasNext()){
					timer = (PeriodicTimer)iter.next();
					
					if(PeriodicTimer.getActiveTimers().remove(timer)){
						if(PeriodicTimer.isMediaSynced(timer)){
							PeriodicTimer.setMediaCount(PeriodicTimer.getMediaCount()-1);
						}
						else{
							PeriodicTimer.setTimerCount(PeriodicTimer.getTimerCount()-1);
						}
					}
						
					iter.remove();
				}
			
				// add started timers and update the timer counts
				iter = PeriodicTimer.getPendingStart().iterator();
			
				while(iter.hasNext()){
					timer = (PeriodicTimer)iter.next();
					
					// the last tick comes from the media clock when synced,
					// a non positive media time is ignored
					if(PeriodicTimer.isMediaSynced(timer)){
						long mediaTime = PeriodicTimer.getMediaClock().getMediaTime();
						
						if(mediaTime > 0){
							PeriodicTimer.setLastTick(timer, mediaTime);
						}
					}
					else{
						PeriodicTimer.setLastTick(timer, System.currentTimeMillis());
					}
				
					if(PeriodicTimer.isMediaSynced(timer)){
						PeriodicTimer.setMediaCount(PeriodicTimer.getMediaCount()+1);
					}
					else{
						PeriodicTimer.setTimerCount(PeriodicTimer.getTimerCount()+1);
					}
			
					PeriodicTimer.getActiveTimers().add(timer);
					
					iter.remove();
				}
			}

			// sleep for the poll interval, better than busy wait
			try{
				Thread.sleep(10L);
			}
			catch(InterruptedException ie){
				// interrupted, continue polling
			}
		}		
	}
}
