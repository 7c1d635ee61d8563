/*
 * Defers building an sg from the string "internal.appMetadata" and an l4_2 made from the stored
 * source and appId until call runs. Each call creates new objects, and nothing is cached.
 */
package app.measurement;

import com.google.android.gms.internal.measurement.sg;
import com.google.android.gms.measurement.internal.l4_2;
import com.google.android.gms.measurement.internal.r4_2;

import java.util.concurrent.Callable;

public final class MetadataCallable
  implements Callable
{
  public final r4_2 source;
  public final String appId;

  public MetadataCallable(r4_2 source, String appId)
  {
    this.source = source;
    this.appId = appId;
  }

  @Override
  public final Object call()
  {
    r4_2 source = this.source;
    String appId = this.appId;
    return new sg("internal.appMetadata", new l4_2(source, appId));
  }
}
