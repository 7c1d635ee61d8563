/*
 * A single yes-or-no query that implementations answer through isAvailable.
 */
package app.measurement;

public abstract interface FeatureCheck
{
  public abstract boolean isAvailable();
}
