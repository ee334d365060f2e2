/*
 * Static list of running HttpTasks, used to start, find and cancel them by id. submitTask
 * registers a task before starting it, and HttpTask removes itself through unregisterTask when it
 * completes or through removeTask when it is cancelled.
 */
package talrinex.android.sdk.account;

import android.os.AsyncTask;
import android.os.Build;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 任务注册列表 主要用于手动取消后台任务 取消后再回调onCancel
 *
 */

public class TaskRegistry {

	private TaskRegistry(){}
	
	private static final List<HttpTask> tasks = new ArrayList<HttpTask>(0);
	
	
	public static void cancelAll(){
		HttpTask task = null;
		for(Iterator<HttpTask> it = tasks.iterator() ; it.hasNext() ;){
			task = it.next();
			// Each task is cancelled with interruption; the shared client is then shut down and
			// the list emptied.
			task.cancel(Boolean.TRUE);
		}
		HttpTask.shutdownClient();
		tasks.clear();
	}
	
	
	public static HttpTask findTask(int taskId){
		HttpTask httpTask = null;
		for(Iterator<HttpTask> it  = tasks.iterator() ; it.hasNext() ;){
			httpTask = it.next();
			if(httpTask.taskId == taskId){
				return httpTask;
			}
		}
		return null;
	}
	
	public static boolean cancelTask(int taskId ,boolean mayInterruptIfRunning){
		HttpTask httpTask = findTask(taskId);
		boolean cancel = Boolean.FALSE;
		if(httpTask != null){
			// The task is removed before it is cancelled, so the later removeTask call from
			// onCancelled finds nothing.
			unregisterTask(httpTask);
			cancel = httpTask.cancel(mayInterruptIfRunning);
		}
		return cancel;
	}
	
	protected static void removeTask(int taskId){
		HttpTask httpTask = null;
		for(Iterator<HttpTask> it = tasks.iterator() ; it.hasNext() ; ){
			httpTask = it.next();
			if(httpTask.taskId == taskId){
				it.remove();
				break;
			}
		}
	}
	// 把任务从列表中清除
	protected static void unregisterTask(HttpTask task){
		synchronized (tasks) {
			if(tasks.contains(task)){
				tasks.remove(task);
			}
		}
	}
	
	/**
	 * 启动Task 执行请求,返回任务id
	 */
	public static int submitTask(BasePacket packet , ResponseCallback callback ,int callbackTag){
		HttpTask task = new HttpTask(callback, callbackTag);
		synchronized (tasks) {
			tasks.add(task);
		}
		// From API 11 on, tasks run on the thread pool, so several requests run at once instead of
		// one after another.
		if(Build.VERSION.SDK_INT < 11){
			task.execute(packet);
		}else{
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, packet);
		}
		return task.getTaskId();
	}
	
	public static void runSync(BasePacket packet ,ResponseCallback callback
			,int callbackTag){
		// Runs on the calling thread and is never added to the list, so unregisterTask in
		// onPostExecute has nothing to remove.
		HttpTask task = new HttpTask(callback, callbackTag);
		Object result = task.performRequest(packet);
		task.onPostExecute(result);
	}
	
	
	@Override
	protected void finalize() throws Throwable {
		if(tasks.size() > 0){
			tasks.clear();
		}
		super.finalize();
	}
}
