/*
 * Contract for running a Task, a unit of work producing a T, and handing a T back.
 */
package app.task;

public abstract interface TaskRunner
{
  public abstract <T> T runTask(Task<T> task);
  
  public static abstract interface Task<T>
  {
    public abstract T execute();
  }
}
