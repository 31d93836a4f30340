/*
 * Stand-in for reco.frame.tv's AsyncTask (a TV view library that no registry serves), whose callers
 * use the members of the platform's task: it is android.os.AsyncTask.
 */
package reco.frame.tv.core;

public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {
}
